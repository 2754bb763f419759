/*
 * Wraps a libtorrent alert, passing it unchanged to the AsrEngineListener constructor.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public final class AlertWrapperB extends AsrEngineListener {
    public AlertWrapperB(alert alert) {
        super(alert);
    }
}
