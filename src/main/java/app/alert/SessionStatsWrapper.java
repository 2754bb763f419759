/*
 * Wraps a session statistics alert; value reads one counter, picked by a StatsCounter index.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.session_stats_alert;

public final class SessionStatsWrapper extends AlertWrapper {
    public SessionStatsWrapper(session_stats_alert alert) {
        super(alert);
    }

    public long value(int index) {
        session_stats_alert alert = (session_stats_alert) b;
        return libtorrent_jni.session_stats_alert_get_value(alert.swigCPtr, alert, index);
    }
}
