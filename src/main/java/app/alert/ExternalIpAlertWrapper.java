/*
 * Wraps an external IP alert: the address the engine learnt it is reached at.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.external_ip_alert;

public final class ExternalIpAlertWrapper extends AlertWrapper {
    public ExternalIpAlertWrapper(external_ip_alert alert) {
        super(alert);
    }
}
