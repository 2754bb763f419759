/*
 * Stand-in for jlibtorrent's SWIG class file_storage (the file list of a torrent). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class file_storage {
    public long swigCPtr;

    public file_storage(long cPtr) {
        this.swigCPtr = cPtr;
    }
}
