/*
 * Stand-in for jlibtorrent's SWIG class session_handle (a handle to a running session). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class session_handle {
    public long swigCPtr;

    public session_handle(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
