/*
 * Wraps a listen succeeded alert: the address, port and socket type now listened on.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.listen_succeeded_alert;

public final class ListenSucceededWrapper extends AlertWrapper {
    public ListenSucceededWrapper(listen_succeeded_alert alert) {
        super(alert);
    }
}
