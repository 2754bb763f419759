/*
 * Stand-in for jlibtorrent's SWIG class address (an IP address). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class address {
    public long swigCPtr;

    public address(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
