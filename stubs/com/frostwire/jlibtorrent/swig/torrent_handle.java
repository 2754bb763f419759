/*
 * Stand-in for jlibtorrent's SWIG class torrent_handle (a handle to a torrent in a session). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class torrent_handle {
    public long swigCPtr;

    public torrent_handle(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
