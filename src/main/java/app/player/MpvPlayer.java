/*
 * Player for decoders 5 and 6 built on the mpv core. Playback state, preparing and errors come
 * from the base player; the core holds mpv's properties: speed, selected subtitle, surface size,
 * the current subtitle text and the track list. Subtitle text from the core is drawn on the live
 * subtitle view through PlayerTask and SubtitleTextTask on the main thread.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Locale;

import mpv.MpvCore;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

/**
 * Wraps an mpv core behind the base player: speed, subtitle index and subtitle visibility are kept
 * in fields, and applyPending writes them to the core as the mpv properties "speed", "sid" and
 * "sub-visibility". start, pause and setSpeed run the base player's method first and then post a
 * PlayerTask to the main-thread handler. Each static helper returns early when isAvailable is
 * false, because release drops the core, so calls made after release do nothing.
 */
public final class MpvPlayer extends AndroidMediaPlayer implements SurfacePlayer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to null by release; isAvailable tests this field.
     */
    public MpvCore core = new MpvCore();
    public Surface surface;
    /**
     * A negative index means no subtitle, so applyPending writes sid "no"; for example -1 gives
     * "no" and 2 gives "2".
     */
    public int subIndex = -1;
    public boolean subsHidden;
    public boolean subtitleSelected;
    public boolean imageSubtitle;
    /**
     * Stored by setSpeed so that applyPending can write it to the core again later.
     */
    public float pendingSpeed = 1f;

    public MpvPlayer(Context context) {
        super(context);
    }

    public boolean isAvailable() {
        return core != null;
    }

    /**
     * Bitmap subtitles (PGS, DVD, DVB) are drawn by mpv into the picture, not as text cues.
     */
    public static boolean isImageTrack(JSONObject track) {
        if (track.optBoolean("image", false)) {
            return true;
        }
        // Lowercased with Locale.US before matching, so a codec such as "HDMV_PGS_SUBTITLE"
        // contains "pgs" and counts as an image track.
        String codec = track.optString("codec", "").toLowerCase(Locale.US);
        return codec.contains("pgs") || codec.contains("dvd") || codec.contains("dvb") || codec.contains("vobsub");
    }

    public static void refreshTracks(MpvPlayer player) {
        // Without a listener there is nobody to send the list to, so the core is not queried.
        if (!player.isAvailable() || player.mPlayerEventListener == null) {
            return;
        }
        ArrayList<JSONObject> tracks = new ArrayList<>();
        try {
            String json = player.core.getPropertyString("track-list");
            if (json != null) {
                JSONArray list = new JSONArray(json);
                for (int i = 0; i < list.length(); i++) {
                    tracks.add(list.getJSONObject(i));
                }
            }
        } catch (Exception ignored) {
        }
        player.mPlayerEventListener.onTrackList(tracks);
    }

    public static void applyPending(MpvPlayer player) {
        if (!player.isAvailable()) {
            return;
        }
        player.core.setPropertyString("speed", String.valueOf(player.pendingSpeed));
        player.core.setPropertyString("sid", player.subIndex < 0 ? "no" : String.valueOf(player.subIndex));
        // The flag is inverted: subsHidden true writes "no".
        player.core.setPropertyString("sub-visibility", player.subsHidden ? "no" : "yes");
    }

    public static void syncState(MpvPlayer player) {
        if (!player.isAvailable()) {
            return;
        }
        // The pause property is the inverse of the playing flag.
        player.core.setPropertyString("pause", player.playing ? "no" : "yes");
    }

    public static void setSubtitleText(MpvPlayer player, String text) {
        if (!player.isAvailable()) {
            return;
        }
        // The text is stored in the core before the kind 1 task is posted.
        player.core.setPropertyString("sub-text", text);
        player.handler.post(new PlayerTask(player, 1));
    }

    public void updateSubtitle(boolean selected, boolean image) {
        this.subtitleSelected = selected;
        this.imageSubtitle = image;
    }

    @Override
    public void start() {
        super.start();
        handler.post(new PlayerTask(this, 4));
    }

    @Override
    public void pause() {
        super.pause();
        handler.post(new PlayerTask(this, 4));
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        pendingSpeed = speed;
        handler.post(new PlayerTask(this, 3));
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void updateSurfaceSize(int width, int height, boolean fromSurface) {
        if (isAvailable()) {
            // The size goes to mpv as "WIDTHxHEIGHT"; for example 1920 and 1080 give "1920x1080".
            core.setPropertyString("android-surface-size", width + "x" + height);
        }
    }

    @Override
    public void release() {
        super.release();
        // Tasks still queued on the main handler are removed before the core is dropped.
        handler.removeCallbacksAndMessages(null);
        surface = null;
        core = null;
    }
}
