/*
 * Runs a started foreground service that keeps live playback controllable from a media
 * notification and a media session while the player screen is in the background. Callers send
 * intents whose action picks the work: START and UPDATE copy extras into cached fields, STOP tears
 * everything down, and the button actions post tasks to the main thread. After every non-stop,
 * non-button command, the cached fields are pushed into the session's metadata and playback state,
 * and the notification is rebuilt from the same fields. The session is created in onCreate and
 * cleared by release, and every consumer checks it for null.
 */
package com.github.tvbox.osc.player;

import app.live.ui.DelayedTask2;

import app.live.ui.UiTaskRunnable;

import app.media2.MediaNotificationStyle;

import app.cache.DelegatingCallback;

import app.model.ShortcutTask;

import app.player.BackgroundPlayCallback;

import app.player.PlaybackCompat;

import audio.focus.AudioCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.b_2;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.r_2;
import android.support.v4.media.session.s_2;
import android.support.v4.media.session.u_2;
import android.text.TextUtils;

import androidx.core.app.k_2;
import androidx.core.app.p_2;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import foreground.ForegroundCompat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binding is not supported, so all control goes through startService-style intents handled in
 * onStartCommand.
 */
public class LiveBackgroundPlayService extends Service {
    /**
     * The notification's own buttons send PREV, TOGGLE and NEXT back to this service; SEEK is
     * handled here but has no notification button.
     */
    public static final String ACTION_START = "com.github.tvbox.osc.bgplay.START";
    public static final String ACTION_UPDATE = "com.github.tvbox.osc.bgplay.UPDATE";
    public static final String ACTION_STOP = "com.github.tvbox.osc.bgplay.STOP";
    public static final String ACTION_TOGGLE = "com.github.tvbox.osc.bgplay.TOGGLE";
    public static final String ACTION_PREV = "com.github.tvbox.osc.bgplay.PREV";
    public static final String ACTION_NEXT = "com.github.tvbox.osc.bgplay.NEXT";
    public static final String ACTION_SEEK = "com.github.tvbox.osc.bgplay.SEEK";

    /**
     * These extras are read only for START and UPDATE, and only when present, so an absent extra
     * keeps the previous value.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";
    public static final String EXTRA_PLAYING = "playing";
    public static final String EXTRA_SEEKABLE = "seekable";
    public static final String EXTRA_DURATION_MS = "duration_ms";
    public static final String EXTRA_POSITION_MS = "position_ms";

    private static final String CHANNEL_ID = "ku9_bg_play";
    /**
     * Both foreground paths use this id, so each command replaces the single notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 7042353;

    /**
     * Set true on every command that reaches the refresh step and false in release; volatile so
     * other threads see the current value.
     */
    public static volatile boolean running = false;

    /**
     * Button commands are posted here, so their tasks run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public r_2 mediaSession;

    public String title = "";
    public String subtitle = "";
    /**
     * Starts true, so a START without a playing extra shows the pause button.
     */
    public boolean playing = true;
    public boolean seekable = false;
    public long durationMs = 0L;
    public long positionMs = 0L;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The channel must exist before any notification is posted on Android O and later.
        createChannel();

        mediaSession = new r_2(this);
        mediaSession.a.a.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.a.e(new BackgroundPlayCallback(this), new Handler());
        mediaSession.a.a.setActive(true);
        // active-state listeners: no listener of a usable type can be registered
        Iterator iterator = mediaSession.b.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }

    @Override
    public final void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A restarted sticky service receives a null intent and has no state to show, so it
            // stops instead of posting an empty notification.
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();

        if (ACTION_STOP.equals(action)) {
            // release runs here and again in onDestroy; the second call finds the session null and
            // only repeats stopForeground.
            release();
            stopSelf();
            return START_NOT_STICKY;
        }

        // Notification button callbacks
        if (ACTION_PREV.equals(action)) {
            // Button commands return early without changing cached state or rebuilding the
            // notification; the display changes only when a later UPDATE arrives.
            handler.post(new ShortcutTask(13));
            return START_STICKY;
        }
        if (ACTION_NEXT.equals(action)) {
            handler.post(new ShortcutTask(14));
            return START_STICKY;
        }
        if (ACTION_TOGGLE.equals(action)) {
            // The target comes from the cached flag and is not written back, so the toggle icon
            // stays as it is until an UPDATE reports the new state.
            boolean targetPlay = !playing;
            handler.post(new UiTaskRunnable(this, targetPlay, 4));
            return START_STICKY;
        }
        if (ACTION_SEEK.equals(action)) {
            // A SEEK without a position extra posts position 0.
            long pos = intent.getLongExtra(EXTRA_POSITION_MS, 0);
            handler.post(new DelayedTask2(3, pos, this));
            return START_STICKY;
        }

        // Any other action, including an unknown one, skips this block but still refreshes the
        // session and notification below.
        if (ACTION_UPDATE.equals(action) || ACTION_START.equals(action)) {
            if (intent.hasExtra(EXTRA_TITLE)) {
                String t = intent.getStringExtra(EXTRA_TITLE);
                // An empty title is ignored, so a title can never be cleared back to the default
                // once set; a subtitle can, because null becomes "".
                if (!TextUtils.isEmpty(t)) title = t;
            }
            if (intent.hasExtra(EXTRA_SUBTITLE)) {
                String s = intent.getStringExtra(EXTRA_SUBTITLE);
                subtitle = s == null ? "" : s;
            }
            if (intent.hasExtra(EXTRA_PLAYING)) {
                playing = intent.getBooleanExtra(EXTRA_PLAYING, true);
            }
            if (intent.hasExtra(EXTRA_SEEKABLE)) {
                seekable = intent.getBooleanExtra(EXTRA_SEEKABLE, false);
            }
            if (intent.hasExtra(EXTRA_DURATION_MS)) {
                // Negative values clamp to 0, for example -5000 becomes 0, so a bad duration just
                // disables seeking below.
                durationMs = Math.max(0, intent.getLongExtra(EXTRA_DURATION_MS, 0));
            }
            if (intent.hasExtra(EXTRA_POSITION_MS)) {
                positionMs = Math.max(0, intent.getLongExtra(EXTRA_POSITION_MS, 0));
            }
        }

        running = true;
        updateMediaSession();

        Notification notification = buildNotification();
        try {
            // On Q and later, startup goes through ForegroundCompat; if that throws, the plain
            // call is retried, and a second failure is swallowed so the command still returns
            // normally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundCompat.startMediaForeground(this, notification);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Throwable t) {
            try {
                startForeground(NOTIFICATION_ID, notification);
            } catch (Throwable ignore) {
            }
        }

        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    private void createChannel() {
        // Channels do not exist before Android O, so nothing is created there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        NotificationChannel channel = PlaybackCompat.createBackgroundChannel();
        AudioCompat.setChannelDescription(channel);
        AudioCompat.disableBadge(channel);
        nm.createNotificationChannel(channel);
    }

    public final Notification buildNotification() {
        // Immutable is added on M and later; the intents carry no extras to be filled in by the
        // sender.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;

        Intent open = new Intent(this, LivePlayActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, pendingFlags);

        // Each button gets its own request code, 1 to 3, apart from the content intent's 0.
        PendingIntent prevIntent = PendingIntent.getService(this, 1,
                new Intent(this, LiveBackgroundPlayService.class).setAction(ACTION_PREV), pendingFlags);
        PendingIntent toggleIntent = PendingIntent.getService(this, 2,
                new Intent(this, LiveBackgroundPlayService.class).setAction(ACTION_TOGGLE), pendingFlags);
        PendingIntent nextIntent = PendingIntent.getService(this, 3,
                new Intent(this, LiveBackgroundPlayService.class).setAction(ACTION_NEXT), pendingFlags);

        // The toggle shows the opposite of the current state: while playing it offers "暂停" with
        // the pause icon.
        String toggleTitle = playing ? "暂停" : "播放";
        int toggleIcon = playing ? R.drawable.play_pause : R.drawable.play_play;

        String shownTitle = buildTitle();
        String shownSubtitle = subtitle == null ? "" : subtitle.trim();

        p_2 builder = new p_2(this, CHANNEL_ID);
        builder.x.icon = R.mipmap.ic_launcher;
        builder.e = p_2.b(shownTitle);
        builder.g = contentIntent;
        builder.c(Notification.FLAG_ONGOING_EVENT, true);
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.t = Notification.VISIBILITY_PUBLIC;
        builder.q = Notification.CATEGORY_TRANSPORT;
        // The order previous, toggle, next fixes the indices 0, 1 and 2 used by compactActions
        // below.
        builder.b.add(new k_2(R.drawable.left, "上一频道", prevIntent));
        builder.b.add(new k_2(toggleIcon, toggleTitle, toggleIntent));
        builder.b.add(new k_2(R.drawable.right, "下一频道", nextIntent));

        // The subtitle is set only when it is non-blank after trimming, so a blank one adds no
        // second line.
        if (!TextUtils.isEmpty(shownSubtitle)) {
            builder.f = p_2.b(shownSubtitle);
            builder.m = p_2.b(shownSubtitle);
        }

        // After release the session is null, and the notification is built without a media style.
        if (mediaSession != null) {
            MediaNotificationStyle style = new MediaNotificationStyle();
            style.compactViewIndices = null;
            style.mediaSessionToken = mediaSession.a.c;
            style.compactViewIndices = new int[]{0, 1, 2};
            if (builder.l != style) {
                builder.l = style;
                style.setBuilder(builder);
            }
        }
        return builder.a();
    }

    /**
     * Falls back to the resource string when title is empty, then adds the "正在播放：" prefix unless
     * it is already there; "News" becomes "正在播放：News", and a title already starting with "正在播放" is
     * returned unchanged.
     */
    public final String buildTitle() {
        String defaultTitle = getString(R.string.action_bg_play_title);
        String shownTitle = TextUtils.isEmpty(title) ? defaultTitle : title;
        if (shownTitle.startsWith("正在播放")) {
            return shownTitle;
        }
        return "正在播放：" + shownTitle;
    }

    /**
     * Rebuilds both metadata and playback state from the cached fields on every call, so the two
     * never drift from the notification.
     */
    public final void updateMediaSession() {
        if (mediaSession == null) return;

        String shownTitle = buildTitle();
        String shownSubtitle = subtitle == null ? "" : subtitle.trim();

        DelegatingCallback metaBuilder = new DelegatingCallback(10);
        metaBuilder.putMetadataString(MediaMetadataCompat.METADATA_KEY_TITLE, shownTitle);
        metaBuilder.putMetadataString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, shownTitle);

        // A non-blank subtitle fills the artist, display subtitle and album keys; otherwise none
        // of them are set.
        if (!TextUtils.isEmpty(shownSubtitle)) {
            metaBuilder.putMetadataString(MediaMetadataCompat.METADATA_KEY_ARTIST, shownSubtitle);
            metaBuilder.putMetadataString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, shownSubtitle);
            metaBuilder.putMetadataString(MediaMetadataCompat.METADATA_KEY_ALBUM, shownSubtitle);
        }

        // Duration is published only for seekable content with a positive length, so live streams
        // show no progress bar.
        if (seekable && durationMs > 0) {
            // the duration key must be registered as a long-typed key
            if (MediaMetadataCompat.c.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)
                    && MediaMetadataCompat.c.get(MediaMetadataCompat.METADATA_KEY_DURATION).intValue() != 0) {
                throw new IllegalArgumentException("The android.media.metadata.DURATION key cannot be used to put a long");
            }
            ((Bundle) metaBuilder.delegate).putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs);
        }

        MediaMetadataCompat metadata = new MediaMetadataCompat((Bundle) metaBuilder.delegate);
        l_2 sessionImpl = mediaSession.a;
        sessionImpl.g = metadata;
        // build the framework metadata object once via a parcel round trip
        if (metadata.b == null) {
            Parcel parcel = Parcel.obtain();
            metadata.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            metadata.b = MediaMetadata.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        sessionImpl.a.setMetadata(metadata.b);

        // Play, pause and skip are always offered; seeking is added only below.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        // -1 marks the position as unknown for non-seekable content. With seekable content,
        // duration 60000 and position 75000 publish 60000. A paused speed of 0 stops controllers
        // from advancing the position using the update time.
        long safePosition = -1;
        float speed = 1.0f;

        if (seekable && durationMs > 0) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
            safePosition = Math.min(positionMs, durationMs);
            speed = playing ? 1.0f : 0.0f;
        }

        int stateCode = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;

        // Buffered position and error code are 0, there are no custom actions or active item, and
        // the elapsedRealtime timestamp anchors position extrapolation.
        PlaybackStateCompat state = new PlaybackStateCompat(
                stateCode,
                safePosition,
                0,
                speed,
                actions,
                0,
                null,
                SystemClock.elapsedRealtime(),
                new ArrayList<>(),
                -1,
                null
        );
        sessionImpl = mediaSession.a;
        sessionImpl.f = state;
        // notify extra controller callbacks
        synchronized (sessionImpl.d) {
            for (int index = sessionImpl.e.beginBroadcast() - 1; index >= 0; index--) {
                b_2 controllerCallback = sessionImpl.e.getBroadcastItem(index);
                try {
                    controllerCallback.c(state);
                } catch (RemoteException ignore) {
                }
            }
            sessionImpl.e.finishBroadcast();
        }
        // The framework state is built once and cached on the state object; extras are copied only
        // on API 22 and later.
        if (state.l == null) {
            PlaybackState.Builder stateBuilder = s_2.d();
            s_2.x(stateBuilder, state.a, state.b, state.d, state.h);
            s_2.u(stateBuilder, state.c);
            s_2.s(stateBuilder, state.e);
            s_2.v(stateBuilder, state.g);
            for (PlaybackStateCompat.CustomAction customAction : (ArrayList<PlaybackStateCompat.CustomAction>) state.i) {
                PlaybackState.CustomAction.Builder actionBuilder = s_2.e(customAction.a, customAction.b, customAction.c);
                s_2.w(actionBuilder, customAction.d);
                s_2.a(stateBuilder, s_2.b(actionBuilder));
            }
            s_2.t(stateBuilder, state.j);
            if (Build.VERSION.SDK_INT >= 22) {
                u_2.b(stateBuilder, state.k);
            }
            state.l = s_2.c(stateBuilder);
        }
        sessionImpl.a.setPlaybackState(state.l);
    }

    public final void release() {
        // Cleared first, so readers see the service as stopped even if the teardown below throws.
        running = false;
        if (mediaSession != null) {
            try {
                mediaSession.a.a.setActive(false);
                // active-state listeners: no listener of a usable type can be registered
                Iterator iterator = mediaSession.b.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
                mediaSession.b();
            } catch (Throwable ignore) {
            }
            // Cleared even when teardown threw, so later calls skip all session work instead of
            // touching a released session.
            mediaSession = null;
        }
        try {
            // Passing true also removes the notification; failures are ignored so onDestroy can
            // still finish.
            stopForeground(true);
        } catch (Throwable ignore) {
        }
    }
}
