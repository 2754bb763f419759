/*
 * Wraps a listen failed alert: the interface, address, port, socket type and error.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.listen_failed_alert;

public final class ListenFailedWrapper extends AlertWrapper {
    public ListenFailedWrapper(listen_failed_alert alert) {
        super(alert);
    }
}
