/*
 * Stand-in for jlibtorrent's SWIG class add_torrent_params (what a torrent is added with). The native
 * libtorrent engine is not rebuilt here: the object carries its pointer value and the fields parsed
 * from a magnet link, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class add_torrent_params {
    public long swigCPtr;

    String infoHash;
    String name;
    String savePath;
    final java.util.List<String> trackers = new java.util.ArrayList<>();

    public add_torrent_params(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
