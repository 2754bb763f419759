/*
 * A torrent's metadata once it has arrived: its name, total size, piece layout (info) and file
 * list.
 */
package app.engine;

import com.frostwire.jlibtorrent.swig.file_storage;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.torrent_info;

public final class AudioDialog {
    public final torrent_info info;

    public AudioDialog(torrent_info info) {
        this.info = info;
    }

    public FileStorage getFiles() {
        return new FileStorage(new file_storage(libtorrent_jni.torrent_info_files(info.swigCPtr, info)));
    }

    public String getName() {
        return libtorrent_jni.torrent_info_name(info.swigCPtr, info);
    }

    public long getTotalSize() {
        return libtorrent_jni.torrent_info_total_size(info.swigCPtr, info);
    }
}
