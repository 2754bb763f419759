/*
 * Wraps the alerts that the session's alert loop pops. TorrentSession.listeners has one slot per
 * alert type plus the slot anyTypeIndex, whose listener hears every alert; alertType is the slot
 * that TorrentManager registers its logging listener in. create wraps an alert in the wrapper of
 * its kind, over the engine's alert subtype, so the alert loop can cast both.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;
import com.frostwire.jlibtorrent.swig.external_ip_alert;
import com.frostwire.jlibtorrent.swig.listen_failed_alert;
import com.frostwire.jlibtorrent.swig.listen_succeeded_alert;
import com.frostwire.jlibtorrent.swig.session_stats_alert;
import com.frostwire.jlibtorrent.swig.torrent_alert;

public final class AlertFactory {
    // Above every libtorrent alert type number, so the per-type slots all fit below it.
    public static final int anyTypeIndex = 100;
    public static int alertType = anyTypeIndex;

    public static AlertWrapper create(alert alert) {
        long ptr = alert.swigCPtr;
        switch (AlertType.bySwigValue[alert.type()]) {
            case ADD_TORRENT:
                return new AlertWrapperC(new torrent_alert(ptr));
            case EXTERNAL_IP:
                return new ExternalIpAlertWrapper(new external_ip_alert(ptr));
            case LISTEN_SUCCEEDED:
                return new ListenSucceededWrapper(new listen_succeeded_alert(ptr));
            case LISTEN_FAILED:
                return new ListenFailedWrapper(new listen_failed_alert(ptr));
            case SESSION_STATS:
                return new SessionStatsWrapper(new session_stats_alert(ptr));
            default:
                return new AlertWrapper(alert);
        }
    }
}
