/*
 * Stand-in for jlibtorrent's SWIG class alert_ptr_vector (a vector of alert pointers). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class alert_ptr_vector {
    public long swigCPtr;

    final java.util.List<Long> items = new java.util.ArrayList<>();

    public void clear() {
        items.clear();
    }
}
