/*
 * Stand-in for jlibtorrent's SWIG class info_hash_t (the v1/v2 info hashes of a torrent). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class info_hash_t {
    public long swigCPtr;

    public info_hash_t(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
