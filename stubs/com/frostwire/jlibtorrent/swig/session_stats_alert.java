/*
 * Stand-in for jlibtorrent's SWIG class session_stats_alert (an alert subtype). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class session_stats_alert extends alert {

    public session_stats_alert(long cPtr) {
        super(cPtr);
    }
}
