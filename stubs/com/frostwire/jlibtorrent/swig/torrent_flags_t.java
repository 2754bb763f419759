/*
 * Stand-in for jlibtorrent's SWIG class torrent_flags_t (a set of add-torrent flags). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class torrent_flags_t {
    public long swigCPtr;

    public torrent_flags_t(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
