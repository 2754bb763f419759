/*
 * Stand-in for jlibtorrent's SWIG class torrent_info (a torrent's metadata). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class torrent_info {
    public long swigCPtr;

    public torrent_info(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
