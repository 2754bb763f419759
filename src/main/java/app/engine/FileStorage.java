/*
 * The file list of a torrent's metadata (paths, sizes and offsets are read through libtorrent_jni).
 */
package app.engine;

import com.frostwire.jlibtorrent.swig.file_storage;

public final class FileStorage {
    public final file_storage storage;

    public FileStorage(file_storage storage) {
        this.storage = storage;
    }
}
