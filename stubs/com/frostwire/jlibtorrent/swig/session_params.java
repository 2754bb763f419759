/*
 * Stand-in for jlibtorrent's SWIG class session_params (the parameters a session starts with). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class session_params {
    public long swigCPtr;
}
