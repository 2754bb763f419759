/*
 * Wraps the alerts that the session's alert loop pops. TorrentSession.listeners has one slot per
 * alert type plus the slot anyTypeIndex, whose listener hears every alert; alertType is the slot
 * that TorrentManager registers its logging listener in.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public final class AlertFactory {
    // Above every libtorrent alert type number, so the per-type slots all fit below it.
    public static final int anyTypeIndex = 100;
    public static int alertType = anyTypeIndex;

    public static AlertWrapper create(alert alert) {
        return new AlertWrapper(alert);
    }
}
