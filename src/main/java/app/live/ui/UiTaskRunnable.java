/*
 * A single Runnable type that performs one of several small UI follow-ups, chosen by taskKind.
 * target is cast to a different class for each kind, so a kind paired with the wrong target type
 * fails with ClassCastException when run. flag carries each kind's one boolean input.
 */
package app.live.ui;

import android.app.Activity;
import android.app.NotificationManager;

import androidx.fragment.app.x_2;
import androidx.media3.exoplayer.A_2;
import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.w_2;

import app.asr.ModelFiles;
import app.player.PlaybackSession;
import app.runtime.SimpleWebView;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.player.LiveBackgroundPlayService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import compat.CompatHelper;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.BaseVideoView;

public final class UiTaskRunnable implements Runnable {
    public final int taskKind;
    public final Object target;
    public final boolean flag;

    /**
     * Despite its name, the boolean is stored as flag and read differently by each kind.
     */
    public UiTaskRunnable(Object target, boolean scanFilesystem, int kind) {
        this.taskKind = kind;
        this.target = target;
        this.flag = scanFilesystem;
    }

    /**
     * Always builds a kind 2 task, with the model name as target and flag as the ready state.
     */
    public UiTaskRunnable(boolean ready, String modelName) {
        this.taskKind = 2;
        this.flag = ready;
        this.target = modelName;
    }

    @Override
    public final void run() {
        switch (this.taskKind) {
            // Covers every kind not listed below, not just one value. It skips the refresh when
            // there is no web view or it has been released.
            default:
                SimpleWebView webView = ((PlaybackSession) this.target).webView;
                if (webView != null && !webView.released) {
                    webView.refreshLayout(this.flag);
                    return;
                }
                return;
            case 3:
                boolean enabled = this.flag;
                x_2 holder = (x_2) this.target;
                // Throws NullPointerException here if target is null.
                holder.getClass();
                int sdkInt = CompatHelper.SDK_INT;
                D_2 player = ((A_2) holder.c).a;
                // Sets p0 and posts event 23 through m only when the value actually changes, so repeated
                // calls with the same flag do nothing.
                if (player.p0 != enabled) {
                    player.p0 = enabled;
                    w_2 listenerEvent = new w_2(enabled, 1);
                    player.m.post(23, listenerEvent);
                    return;
                }
                return;
            case 4:
                boolean resume = this.flag;
                LiveBackgroundPlayService liveBackgroundPlayService = (LiveBackgroundPlayService) this.target;
                boolean running = LiveBackgroundPlayService.running;
                LivePlayActivity lpa = LivePlayActivity.getInstance();
                if (lpa != null) {
                    // Acts only while a LivePlayActivity instance exists. A resume restarts the
                    // video view if present, and a pause pauses it. Either way the service's
                    // playing flag is updated before the media session and notification are
                    // rebuilt.
                    if (resume) {
                        BaseVideoView baseVideoView = lpa.videoView;
                        if (baseVideoView != null) {
                            baseVideoView.start();
                            lpa.onVideoStarted();
                        }
                        lpa.onBackgroundResumed();
                        lpa.updatePlayState();
                        liveBackgroundPlayService.playing = true;
                    } else {
                        lpa.pauseVideo();
                        liveBackgroundPlayService.playing = false;
                    }
                    liveBackgroundPlayService.updateMediaSession();
                    NotificationManager notificationManager = (NotificationManager) liveBackgroundPlayService.getSystemService("notification");
                    if (notificationManager != null) {
                        // Reuses one fixed notification id, so the rebuilt notification replaces
                        // the earlier one instead of adding another.
                        notificationManager.notify(7042353, liveBackgroundPlayService.buildNotification());
                        return;
                    }
                    return;
                }
                return;
            case 1:
                boolean cleaned = this.flag;
                // Clears busy before the toast, so the dialog accepts another request; flag picks
                // which of the two messages is shown.
                ProtocolDialog protocolDialog = (ProtocolDialog) this.target;
                protocolDialog.busy = false;
                ToastUtils.show(2, cleaned ? "\u5df2\u6e05\u7406 mitv \u8f7d\u8377\u7f13\u5b58" : "\u65e0\u9700\u6e05\u7406");
                return;
            case 2:
                // flag true shows the ready message with the model's display name at level 0;
                // false shows the incomplete message at level 1.
                if (this.flag) {
                    ToastUtils.show(0, "\u6a21\u578b\u5df2\u5c31\u7eea\uff1a" + ModelFiles.getModelDisplayName((String) this.target));
                    return;
                } else {
                    ToastUtils.show(1, "\u6a21\u578b\u4e0b\u8f7d\u672a\u5b8c\u6210");
                    return;
                }
            case 0:
                boolean refreshFlag = this.flag;
                BackupDialog settings = (BackupDialog) this.target;
                settings.getClass();
                // The folder listing runs on whichever thread runs this task; only the follow-up
                // UiTask is posted with runOnUiThread.
                ArrayList new_backups = BackupDialog.listBackupFolders();
                UiTask task = new UiTask(1, settings, new_backups, refreshFlag);
                Activity activity = settings.activity;
                // With no activity the result is dropped and nothing is shown.
                if (activity != null) {
                    activity.runOnUiThread(task);
                    return;
                }
                return;
        }
    }
}
