/*
 * Wraps a libtorrent alert, passing it unchanged to the AlertWrapper constructor.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public final class AlertWrapperB extends AlertWrapper {
    public AlertWrapperB(alert alert) {
        super(alert);
    }
}
