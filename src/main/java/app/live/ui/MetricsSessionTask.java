/*
 * Packs two unrelated jobs into one Runnable, chosen by the tag each constructor sets; source,
 * first, second and flag hold different objects in each case. Tag 0 reports a torrent engine
 * install result to its dialog. Tag 1 creates a media metrics playback session for a player and
 * stores its session id in the PlayerSession.
 */
package app.live.ui;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import analytics.PlayerSession;
import app.analytics.EventCollector;
import app.analytics.MetricsReporter;
import app.log.LiveOpLogger;
import app.runtime.ToastUtils;
import app.runtime.TypedWrapper;
import media.Logger2;

/** 迅雷引擎安装结果回调，或为播放器创建媒体指标会话。 */
public final class MetricsSessionTask implements Runnable {
    public final int tag;
    public final Object source;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Tag 0 layout: source is the dialog, first is a status text that is non-null only on failure,
     * second is the message logged with it, and flag says whether the engine loaded.
     */
    public MetricsSessionTask(TorrentEngineDialog owner, String status, String msg, boolean ok) {
        tag = 0; source = owner; first = status; second = msg; flag = ok;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                TorrentEngineDialog owner = (TorrentEngineDialog) source;
                String status = (String) first;
                String msg = (String) second;
                owner.installing = false;
                owner.refreshStatus();
                // A non-null status always means failure, whatever flag says; otherwise flag
                // separates a full success from an engine that was unpacked but did not load.
                if (status != null) {
                    LiveOpLogger.logError("torrent", "迅雷安装失败：" + msg);
                    ToastUtils.show(1, status);
                } else if (flag) {
                    ToastUtils.show(0, "迅雷引擎安装成功");
                } else {
                    ToastUtils.show(1, "迅雷引擎已解压但加载失败，请查看操作日志");
                }
                break;
            }
            default: {
                Context context = (Context) source;
                boolean register = flag;
                androidx.media3.exoplayer.D_2 player = (androidx.media3.exoplayer.D_2) first;
                PlayerSession session = (PlayerSession) second;
                // getSystemService returns null where the media metrics service is absent, so no
                // listener is built and only a warning is logged.
                MediaMetricsManager mediaMetricsManager = (MediaMetricsManager) context.getSystemService("media_metrics");
                final MetricsReporter listener = mediaMetricsManager == null ? null : new MetricsReporter(mediaMetricsManager.createPlaybackSession());
                if (listener == null) {
                    Logger2.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                } else {
                    // register only decides whether the listener joins the player's collector; the
                    // session id is stored either way.
                    if (register) {
                        EventCollector collector = player.r;
                        collector.listeners.add(listener);
                    }
                    LogSessionId sessionId = listener.session.getSessionId();
                    // The holder must still contain LOG_SESSION_ID_NONE, checked under the
                    // session's lock, so a second assignment to the same session fails the state
                    // check instead of replacing the id.
                    synchronized (session) {
                        TypedWrapper sessionIdHolder = session.sessionIdHolder;
                        Logger2.checkState(((LogSessionId) sessionIdHolder.target).equals(LogSessionId.LOG_SESSION_ID_NONE));
                        sessionIdHolder.target = sessionId;
                    }
                }
                break;
            }
        }
    }

    /**
     * Tag 1 layout: source is the context, first is the player, second is the session, and flag
     * says whether to register the listener.
     */
    public MetricsSessionTask(Context context, boolean register, androidx.media3.exoplayer.D_2 player, PlayerSession session) {
        tag = 1; source = context; flag = register; first = player; second = session;
    }
}
