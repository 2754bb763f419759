/*
 * Stand-in for jlibtorrent's SWIG class torrent_status (a torrent's status snapshot). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class torrent_status {
    public long swigCPtr;

    public torrent_status(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
