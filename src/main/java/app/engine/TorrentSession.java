/*
 * One libtorrent session. applyConfig starts it from a SessionConfig; listeners holds one
 * AlertListener per alert type plus the any-type slot (AlertFactory.anyTypeIndex) that the alert
 * loop hands alerts to, and stats the transfer rates and DHT node count (size) that the loop
 * reads from session statistics. addMagnet adds a magnet link saved under a directory, findHandle
 * looks a torrent up by info hash, and stop ends the session.
 */
package app.engine;

import app.alert.AlertFactory;
import app.alert.AlertWrapper;
import app.core.LruCache2;
import app.live.ui.DispatchTask2;
import app.live.ui.SessionConfig;

import androidx.fragment.app.x_2;

import com.frostwire.jlibtorrent.swig.add_torrent_params;
import com.frostwire.jlibtorrent.swig.error_code;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.session_handle;
import com.frostwire.jlibtorrent.swig.session_params;
import com.frostwire.jlibtorrent.swig.sha1_hash;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

public final class TorrentSession {
    public static final x_2 LOG = new x_2(Logger.getLogger(TorrentSession.class.getName()), TorrentSession.class.getSimpleName(), 0);

    public final AlertListener[] listeners = new AlertListener[AlertFactory.anyTypeIndex + 1];
    public final LruCache2 stats = new LruCache2(0);
    public final HashMap<String, String> listenEndpoints = new HashMap<>();
    public volatile session_handle sessionHandle;
    public long lastStatsPostTime;

    public static void notifyListeners(TorrentSession session, AlertWrapper alert, int type) {
        AlertListener listener = session.listeners[type];
        if (listener != null) {
            listener.alert(alert);
        }
    }

    public void applyConfig(SessionConfig config) {
        session_params params = config.params;
        sessionHandle = new session_handle(libtorrent_jni.new_session__SWIG_0(params.swigCPtr, params));
        // The alert loop runs until stop clears sessionHandle.
        new Thread(new DispatchTask2(this, 23)).start();
    }

    public boolean isDhtRunning() {
        session_handle sh = sessionHandle;
        return sh != null && libtorrent_jni.session_handle_is_dht_running(sh.swigCPtr, sh);
    }

    public void addMagnet(File saveDir, String magnet) {
        error_code ec = new error_code(0L);
        add_torrent_params p = new add_torrent_params(libtorrent_jni.parse_magnet_uri(magnet, ec));
        libtorrent_jni.add_torrent_params_save_path_set(p.swigCPtr, p, saveDir.getAbsolutePath());
        session_handle sh = sessionHandle;
        libtorrent_jni.session_handle_async_add_torrent(sh.swigCPtr, sh, p.swigCPtr, p);
    }

    public TorrentHandle findHandle(InfoHash hash) {
        session_handle sh = sessionHandle;
        sha1_hash h = hash.hash;
        return new TorrentHandle(new com.frostwire.jlibtorrent.swig.torrent_handle(
                libtorrent_jni.session_handle_find_torrent(sh.swigCPtr, sh, h.swigCPtr, h)));
    }

    // Clearing sessionHandle first ends the alert loop.
    public void stop() {
        session_handle sh = sessionHandle;
        if (sh == null) return;
        sessionHandle = null;
        libtorrent_jni.delete_session(sh.swigCPtr);
    }
}
