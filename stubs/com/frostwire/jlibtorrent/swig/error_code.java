/*
 * Stand-in for jlibtorrent's SWIG class error_code (an error code). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class error_code {
    public long swigCPtr;

    public error_code(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
