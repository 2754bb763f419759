/*
 * A torrent inside a TorrentSession: its status, its metadata once known, the download priority
 * of each file, its flags (sequential download), and resume.
 */
package app.engine;

import app.torrentlib.StatusRef;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.torrent_flags_t;
import com.frostwire.jlibtorrent.swig.torrent_handle;
import com.frostwire.jlibtorrent.swig.torrent_info;
import com.frostwire.jlibtorrent.swig.torrent_status;

public final class TorrentHandle {
    public final torrent_handle handle;

    public TorrentHandle(torrent_handle handle) {
        this.handle = handle;
    }

    public StatusRef getStatus() {
        return new StatusRef(new torrent_status(libtorrent_jni.torrent_handle_status__SWIG_1(handle.swigCPtr, handle)));
    }

    // Null while the metadata has not arrived.
    public AudioDialog getMetadata() {
        long ptr = libtorrent_jni.torrent_handle_torrent_file_ptr(handle.swigCPtr, handle);
        return ptr == 0L ? null : new AudioDialog(new torrent_info(ptr));
    }

    public void setFilePriorities(FilePriority[] priorities) {
        int[] values = new int[priorities.length];
        for (int i = 0; i < priorities.length; i++) {
            values[i] = priorities[i].value;
        }
        libtorrent_jni.torrent_handle_prioritize_files(handle.swigCPtr, handle, values);
    }

    public void setFlags(torrent_flags_t flags) {
        libtorrent_jni.torrent_handle_set_flags__SWIG_1(handle.swigCPtr, handle, flags.swigCPtr, flags);
    }

    public void resume() {
        libtorrent_jni.torrent_handle_resume(handle.swigCPtr, handle);
    }
}
