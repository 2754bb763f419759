/*
 * Stand-in for jlibtorrent's SWIG class sha1_hash (a 20-byte info hash). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class sha1_hash {
    public long swigCPtr;

    public sha1_hash(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
