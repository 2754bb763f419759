/*
 * Wraps a libtorrent alert, passing it unchanged to the AlertWrapper superclass constructor.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public final class AlertWrapperC extends AlertWrapper {
    public AlertWrapperC(alert alert) {
        super(alert);
    }
}
