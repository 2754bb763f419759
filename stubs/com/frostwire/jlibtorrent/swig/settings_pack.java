/*
 * Stand-in for jlibtorrent's SWIG class settings_pack (a set of session settings). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class settings_pack {
    public long swigCPtr;

    final java.util.Map<Integer, Object> values = new java.util.HashMap<>();

    public settings_pack(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
