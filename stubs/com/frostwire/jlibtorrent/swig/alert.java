/*
 * Stand-in for jlibtorrent's SWIG class alert (a session alert). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class alert {
    public long swigCPtr;

    public alert(long cPtr) {
        this.swigCPtr = cPtr;
    }

    public int type() {
        return libtorrent_jni.alert_type(swigCPtr, this);
    }

    public String message() {
        return libtorrent_jni.alert_message(swigCPtr, this);
    }
}
