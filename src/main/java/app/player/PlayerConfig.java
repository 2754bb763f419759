/*
 * Holds process-wide player preferences in static fields and saves them through Hawk. The scale
 * setters store the chosen type, let a channel's own index override it and push the result into
 * the VideoView. A decoder choice either sets a value for the session only or stores a per-channel
 * JSON entry in a lazily loaded map, with the save debounced on the main thread. resolveDecoder
 * stacks the stored choice, the channel fields and the multi-view override, then hands the result
 * to PlayerConfigHelper. updateDecoder keeps cachedDecoder current and tells the subtitle tap when
 * it changes.
 */
package app.player;

import app.asr.RealtimeAsrController;
import app.model.LiveChannel;
import app.render.SurfaceRenderViewFactory;
import app.runtime.AppConfig;

import android.os.Handler;
import android.os.Looper;

import com.github.tvbox.osc.util.realtime.RealtimeSubtitlePlaybackTap;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

/**
 * Static player preference logic:
 * scale type, render mode, decoder selection, per-channel persistence.
 */
public final class PlayerConfig {

    /**
     * Main-looper handler that runs the delayed save of the player map.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
    /**
     * The task savePlayerDecoder posts to mainHandler; because each call removes it and posts it
     * again, several changes within one second lead to a single run.
     */
    public static final androidx.emoji2.text.PlayerMapSaveTask saveTask = new androidx.emoji2.text.PlayerMapSaveTask(1);

    public static int scaleType;
    public static HashMap playerMap;
    /**
     * -1 means no explicit choice, so getDecoder falls back to the AppConfig default.
     */
    public static int decoderPref = -1;
    public static int unsetDecoder = Integer.MIN_VALUE;
    public static int pendingScale;
    public static int pendingDecoder;
    /**
     * -1 means no value has been stored yet, so getCachedDecoder works one out until updateDecoder
     * sets it.
     */
    public static int cachedDecoder = -1;

    // ---- scale / render ----

    public static void applyRenderMode(VideoView view, int type) {
        // Type 0 selects the texture factory and type 1 the surface factory; any other value
        // passes null. The view is then re-initialised and rebound so the new factory takes
        // effect, and start is tried only when not already playing, with any failure swallowed.
        view.setRenderViewFactory(type == 0 ? TextureRenderViewFactory.create() : type == 1 ? new SurfaceRenderViewFactory() : null);
        view.initRenderView();
        view.rebindRenderDisplay();
        try {
            if (!view.isPlaying()) view.start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * When {@code saveAsPending} is true, the type is persisted and the channel's own scale
     * (if any) is applied. When false, just the given type is applied.
     */
    public static void applyScaleType(VideoView view, int type, LiveChannel channel,
            boolean isMulti, boolean saveAsPending) {
        // The type is written to Hawk only when saveAsPending is true; the other path changes the
        // live view alone.
        if (saveAsPending) {
            AppConfig.getInstance().getClass();
            Hawk.put("\u753b\u9762\u6bd4\u4f8b", Integer.valueOf(type));
        }
        // Example: type 3 with a channel whose getIndexValue returns 1 applies 1 when
        // saveAsPending is true but 3 when it is false; a null channel or an index of -1 falls
        // back to the type.
        int scale = channel != null ? channel.getIndexValue() : -1;
        if (scale == -1) scale = type;
        // scaleType records the value actually applied, so getScaleName reports what is on screen.
        scaleType = saveAsPending ? scale : type;
        view.setScreenScaleType(saveAsPending ? scale : type);
        if (isMulti) view.setMultiVideoSC(saveAsPending ? scale : type);
    }

    public static String getScaleName() {
        // Values 0 to 6 have labels; any other value gets the fallback label.
        switch (scaleType) {
            case 0:
                return "\u9ed8\u8ba4";
            case 1:
                return "16:9";
            case 2:
                return "4:3";
            case 3:
                return "\u586b\u5145";
            case 4:
                return "\u539f\u59cb";
            case 5:
                return "\u88c1\u526a";
            case 6:
                return "\u7535\u5f71";
            default:
                return "\u672a\u77e5\u6bd4\u4f8b";
        }
    }

    // ---- decoder ----

    /**
     * Stores the decoder per channel or as the global default; the map is saved after a short delay.
     */
    public static void savePlayerDecoder(int pl, String channelKey, boolean isApp) {
        try {
            // The isApp path changes the running choice only: the map is left alone and no save is
            // scheduled.
            if (isApp) {
                decoderPref = pl;
                // Values for which PlayerConfigHelper.isTypeSeven is true leave cachedDecoder
                // unchanged.
                if (!PlayerConfigHelper.isTypeSeven(pl)) updateDecoder(pl);
                return;
            }
            HashMap hashMap = getPlayerMap();
            boolean keepPer = AppConfig.getInstance().isKeepPerPlayer();
            JSONObject json = new JSONObject();
            // With per-channel keeping on, the channel's entry becomes {"pl": pl}. With it off,
            // the value becomes the stored global and every per-channel entry is dropped.
            if (keepPer) {
                json.put("pl", pl);
                hashMap.put(channelKey, json);
            } else {
                AppConfig.getInstance().getClass();
                Hawk.put("\u89e3\u7801\u65b9\u5f0f", Integer.valueOf(pl));
                hashMap.clear();
            }
            // Removing before posting restarts the one-second delay, so only the last of several
            // quick changes causes a save.
            mainHandler.removeCallbacks(saveTask);
            mainHandler.postDelayed(saveTask, 1000);
            decoderPref = pl;
            if (!PlayerConfigHelper.isTypeSeven(pl)) updateDecoder(pl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getDecoder() {
        // A negative decoderPref defers to the configured default.
        return decoderPref < 0 ? AppConfig.getInstance().getDefaultDecoder() : decoderPref;
    }

    public static int getCachedDecoder() {
        if (cachedDecoder >= 0) return cachedDecoder;
        int d = getDecoder();
        // When nothing is cached, a value for which isTypeSeven is true is reported as 1.
        return PlayerConfigHelper.isTypeSeven(d) ? 1 : d;
    }

    public static String getDecoderName() {
        // getDecoder is checked first, so a decoder of 7 gets its own label even when
        // cachedDecoder holds another value.
        if (getDecoder() == 7) return "\u81ea\u52a8\u89e3\u7801";
        return decoderName(getCachedDecoder());
    }

    public static int resolveDecoder(VideoView view, String channelKey, String url, LiveChannel channel, boolean isMulti) {
        // Without a channel, the cached decoder is used directly.
        if (channel == null) return getCachedDecoder();
        try {
            HashMap hashMap = getPlayerMap();
            boolean keepPer = AppConfig.getInstance().isKeepPerPlayer();
            JSONObject json = new JSONObject();
            json.put("pl", AppConfig.getInstance().getDefaultDecoder());
            // Order of precedence: the stored per-channel pl (or the default), then
            // channel.lineCount if it is not -1, otherwise channel.minIndex if it is not -1, then
            // the multi-view pl if it is not -1. Example: stored 3, lineCount -1, minIndex 2 and
            // multi -1 give 2, which resolveDecoderType then adjusts for the url.
            JSONObject chosen = (keepPer && hashMap.containsKey(channelKey))
                    ? (JSONObject) hashMap.get(channelKey) : json;
            int pl = chosen.getInt("pl");
            // With per-channel keeping off, the default replaces whatever the JSON held.
            if (!keepPer) pl = AppConfig.getInstance().getDefaultDecoder();
            int minIdx = channel.lineCount;
            if (minIdx == -1) minIdx = channel.minIndex;
            if (minIdx != -1) pl = minIdx;
            if (isMulti && view != null) {
                int multiPl = view.getMultiVideoPL();
                if (multiPl != -1) pl = multiPl;
            }
            return PlayerConfigHelper.resolveDecoderType(pl, url);
        } catch (Exception e) {
            return getCachedDecoder();
        }
    }

    public static HashMap getPlayerMap() {
        // Loaded once from the Hawk key "playerHashMap"; a null result becomes an empty map. Every
        // later call returns the same instance, which savePlayerDecoder changes in place.
        if (playerMap == null) {
            AppConfig appConfig = AppConfig.getInstance();
            HashMap hashMap = new HashMap();
            appConfig.getClass();
            HashMap fromHawk = AppConfig.getValue(hashMap, "playerHashMap");
            playerMap = fromHawk != null ? fromHawk : new HashMap();
        }
        return playerMap;
    }

    public static String decoderName(int type) {
        // Types 0 to 7 and 101 have labels; anything else gets the fallback label.
        switch (type) {
            case 0:
                return "\u7cfb\u7edf\u89e3\u7801";
            case 1:
                return "IJK\u786c\u89e3";
            case 2:
                return "IJK\u8f6f\u89e3";
            case 3:
                return "EXO\u786c\u89e3";
            case 4:
                return "EXO\u8f6f\u89e3";
            case 5:
                return "MPV\u786c\u89e3";
            case 6:
                return "MPV\u8f6f\u89e3";
            case 7:
                return "\u81ea\u52a8\u89e3\u7801";
            case 101:
                return "\u6d4f\u89c8\u6a21\u5f0f";
            default:
                return "\u672a\u77e5\u89e3\u7801";
        }
    }

    public static void updateDecoder(int type) {
        // RealtimeSubtitlePlaybackTap is told only on a real change, with the ASR controller's
        // running flag and the new type. A failure there is ignored, and cachedDecoder is already
        // updated.
        boolean changed = cachedDecoder != type;
        cachedDecoder = type;
        if (changed) {
            try {
                RealtimeSubtitlePlaybackTap.setWanted(RealtimeAsrController.INSTANCE.running.get(), type);
            } catch (Throwable ignored) {
            }
        }
    }

}
