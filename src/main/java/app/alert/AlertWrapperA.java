/*
 * Wraps a libtorrent alert, passing it unchanged to the AlertWrapper constructor.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public final class AlertWrapperA extends AlertWrapper {
    public AlertWrapperA(alert alert) {
        super(alert);
    }
}
