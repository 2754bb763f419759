/*
 * Groups several deferred actions in one Runnable, chosen by kind. target is cast to the type each
 * kind expects, and a mismatch throws ClassCastException. delayMs carries whatever long value the
 * kind needs: a delay, a byte count, an event value or a playback position in milliseconds.
 */
package app.live.ui;

import android.app.NotificationManager;

import com.github.tvbox.osc.player.LiveBackgroundPlayService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import xyz.doikki.videoplayer.player.VideoView;

import app.live.adapter.ControlView;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

public final class DelayedTask2 implements Runnable {
    public final int kind;
    public final Object target;
    public final long delayMs;

    public DelayedTask2(int kind, long delayMs, Object target) {
        this.kind = kind;
        this.target = target;
        this.delayMs = delayMs;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            // Reaches the controller through the CallbackAdapter's target. It schedules
            // hidePanelTask after delayMs, or posts it at once when delayMs is zero or negative.
            case 0: {LivePlayController controller = (LivePlayController) ((CallbackAdapter) target).target;
                    if (delayMs > 0L) {
                        controller.uiHandler.postDelayed(controller.hidePanelTask, delayMs);
                    } else {
                        controller.uiHandler.post(controller.hidePanelTask);
                    }
                    return;}
            // Clears the dialog's installing flag and reports the freed size; here delayMs holds a
            // byte count for formatSize.
            case 1:TorrentEngineDialog aSelf = (TorrentEngineDialog)target;aSelf.installing = false;
                        final long freedBytes = delayMs;
                        ToastUtils.show(2, "已清理磁力缓存 " + TorrentEngineDialog.formatSize(freedBytes));
                        break;
        // Gets an event time from the object reached through the target and passes it, with code
        // 1010 and delayMs, to q.
        case 2: {androidx.fragment.app.x_2 logHolder = (androidx.fragment.app.x_2) this.target;
                    int compatFlag = compat.CompatHelper.SDK_INT;
                    app.analytics.EventCollector analytics = ((androidx.media3.exoplayer.A_2) logHolder.c).a.r;
                    app.analytics.EventInfo eventTime = analytics.readingEventTime();
                    analytics.send(eventTime, 1010, new g0.s_2(eventTime, this.delayMs));
                    return;}
            // Applies delayMs as a playback position to the player and then to the service's media
            // session and notification. Nothing happens when no LivePlayActivity instance exists.
            default: {boolean running = LiveBackgroundPlayService.running;
                    LiveBackgroundPlayService service = (LiveBackgroundPlayService) target;
                    LivePlayActivity activity = LivePlayActivity.getInstance();
                    if (activity != null) {
                        VideoView mVideoView = activity.mVideoView;
                        long prog = delayMs;
                        if (mVideoView != null && prog >= 0) {
                            // Any failure while seeking is swallowed, so the session and
                            // notification below are still updated.
                            try {
                                String mlPlayType = LivePlayActivity.playType;
                                boolean isTimeShift = "时移".equals(mlPlayType)
                                        || (ControlView.progressMode &&
                                        AppConfig.getInstance().getLiveSeekMode() == 0);
                                // In time-shift mode, or in progress mode with seek mode 0, only
                                // the info panel's seek bar moves; otherwise the player seeks
                                // directly.
                                if (isTimeShift) {
                                    InfoPanel infoPanel = LivePlayActivity.infoPanel;
                                    // Skips when the panel or its bar is missing, or when endTime
                                    // is not after lastSwitchTime.
                                    if (infoPanel == null || infoPanel.seekBar == null
                                            || !(LivePlayController.endTime > LivePlayController.lastSwitchTime)) {
                                    } else {
                                        int maxBar = LivePlayActivity.infoPanel.seekBar.getMax();
                                        if (maxBar <= 0) {
                                        } else {
                                            // Converts milliseconds to seconds and clamps to [0,
                                            // max]; for example, prog 95000 with max 60 gives 60.
                                            int seekTarget = (int) Math.min(
                                                    (long) maxBar, Math.max(0L, prog / 1000L));
                                            LivePlayActivity.infoPanel.seekBar.setProgress((long) seekTarget);
                                            LivePlayActivity.infoPanel.seekBar.setSecondaryProgress((long) seekTarget);
                                        }
                                    }
                                } else {
                                    activity.seekTo(prog);
                                }
                            } catch (Throwable th) {
                            }
                        }
                        // The position is clamped at zero even when prog is negative and no seek
                        // took place.
                        service.positionMs = Math.max(0L, prog);
                        service.updateMediaSession();
                        // "notification" is Context.NOTIFICATION_SERVICE; the fixed id makes each
                        // update replace the same notification.
                        NotificationManager manager = (NotificationManager)
                                service.getSystemService("notification");
                        if (manager != null) {
                            manager.notify(7042353, service.buildNotification());
                        }
                    }
                    return;}
        }
    }
}
