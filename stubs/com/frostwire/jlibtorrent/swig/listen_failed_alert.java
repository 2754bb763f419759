/*
 * Stand-in for jlibtorrent's SWIG class listen_failed_alert (an alert subtype). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class listen_failed_alert extends alert {

    public listen_failed_alert(long cPtr) {
        super(cPtr);
    }
}
