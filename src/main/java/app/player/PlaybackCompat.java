/*
 * Thin static wrappers around platform calls for background playback, picture-in-picture, remote
 * actions, exact seeking, receiver registration and foreground services. Callers get one place for
 * these calls. All of these are APIs that only newer Android releases provide, starting with
 * notification channels, so a caller must check the version before use.
 */
package app.player;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.media.MediaPlayer;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import core.ActionReceiver;

public abstract class PlaybackCompat {
    public static NotificationChannel createBackgroundChannel() {
        // The channel id has to stay the same, because a changed id registers a new channel and
        // the user's settings for the old one no longer apply.
        return new NotificationChannel("ku9_bg_play", "后台播放", 2);
    }

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static RemoteAction createRemoteAction(Icon icon, String title, String contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }

    public static void noOp() {}

    // 3 = MediaPlayer.SEEK_CLOSEST
    public static void seekClosest(MediaPlayer player, long position) {
        player.seekTo(position, 3);
    }

    // 4 = Context.RECEIVER_NOT_EXPORTED
    public static void registerReceiverNotExported(LivePlayActivity activity, ActionReceiver receiver, IntentFilter filter) {
        // The receiver then gets no broadcasts from other apps, only those from this app or the
        // system.
        activity.registerReceiver(receiver, filter, 4);
    }

    public static void enterPipMode(LivePlayActivity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static void startForegroundPlayback(LivePlayActivity activity, Intent intent) {
        // A service started this way has to call startForeground soon after, or the system stops
        // it.
        activity.startForegroundService(intent);
    }

    public static void doNothing() {}
}
