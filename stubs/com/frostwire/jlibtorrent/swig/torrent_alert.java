/*
 * Stand-in for jlibtorrent's SWIG class torrent_alert (an alert subtype). The native libtorrent engine is not
 * rebuilt here: the object only carries its pointer value, and libtorrent_jni answers for it.
 */
package com.frostwire.jlibtorrent.swig;

public class torrent_alert extends alert {

    public torrent_alert(long cPtr) {
        super(cPtr);
    }
}
