/*
 * Applies decoder and player settings from JSON payloads, resets them to defaults, and reports the
 * stored state back as JSON, persisting everything through AppConfig and Hawk. applyConfig sends
 * each nested settings object to the matching apply method, then returns the buildConfigJson
 * snapshot, and can ask the live activity to rebuild its player. For each channel, configurePlayer
 * merges stored, per-channel and multi-view choices into a decoder type and asks
 * resolveDecoderType to rewrite it. It then installs the matching player factory and render view
 * on the VideoView. The static fields are shared state: the cached config text is guarded by lock,
 * and the candidate-list cache is keyed by the last source URL.
 */
package app.player;

import app.live.ui.LiveActionTarget;
import app.live.ui.MaintenanceTask;

import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.SimpleWebView;
import app.runtime.LiveActivityTask;

import app.model.LiveChannel;
import app.model.ShortcutTask;

import app.activity.ChannelFlags;
import app.activity.DecoderFactory;

import app.render.SurfaceRenderView;
import app.render.SurfaceRenderViewFactory;
import app.render.WebRenderView;

import app.text.PinyinConverter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import androidx.fragment.app.x_2;

import java.io.File;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.exo.ExoMediaSourceHelper;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.TextureRenderView;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

/**
 * 播放器配置辅助类
 * 负责读写解码器参数并配置播放器
 */
public abstract class PlayerConfigHelper {

    // ----------------------------------------------------------------------
    // 缓存与全局配置
    // ----------------------------------------------------------------------
    public static volatile String confUrl = "";
    /**
     * Holds the cached config text alongside confUrl; preloadConf and clearConfSource always write
     * the two together inside lock.
     */
    public static volatile String confText = "";
    public static final String[] keyNames = new String[]{"", "", "", ""};
    public static final int[] renderTypes = new int[]{0, 2, 3};
    public static final String[] optionNames = new String[]{"", "", ""};
    /**
     * Trimmed URL for which candidateTypes was last built; resolveDecoderType rebuilds the list
     * only when this changes.
     */
    public static String lastSourceUrl;
    public static int[] candidateTypes;
    /**
     * Position in candidateTypes; resolveDecoderType resets it to 0 on a new URL and clamps it to
     * the last entry when reading.
     */
    public static int candidateIndex;

    /**
     * Monitor for writing confUrl and confText as a pair, so the text is never paired with a
     * different source marker.
     */
    public static final Object lock = new Object();

    // ----------------------------------------------------------------------
    // 配置管理
    // ----------------------------------------------------------------------

    public static JSONObject applyConfig(JSONObject payload, boolean requestPlay) {
        // Each of the three blocks applies its nested object only when that object is present,
        // because optJSONObject returns null otherwise. Each block that applies sets targetScope,
        // so when several apply, the last one decides which player gets refreshed.
        JSONObject result = new JSONObject();
        try {
            AppConfig config = AppConfig.getInstance();
            String section = payload.optString("section", "");
            boolean toReload = "".equals(section);

            String targetScope = null;

            if (toReload || payload.has("")) {
                JSONObject data = payload.optJSONObject("");
                if (data != null) {
                    applyDemuxOptions(config, data);
                    targetScope = "";
                }
            }
            if ("".equals(section) || payload.has("")) {
                JSONObject data = payload.optJSONObject("");
                if (data != null) {
                    applyBufferOptions(config, data);
                    targetScope = "";
                }
            }
            if ("".equals(section) || payload.has("")) {
                JSONObject data = payload.optJSONObject("");
                if (data != null) {
                    applyMpvOptions(config, data);
                    targetScope = "";
                }
            }

            // A reset runs after any updates in the same payload and overrides them. The target
            // defaults to "all", which restores every section, and clearing targetScope means no
            // player refresh follows a reset.
            if ("reset".equals(payload.optString("action", ""))) {
                String opt = payload.optString("target", "all");
                AppConfig cfg = AppConfig.getInstance();
                if ("all".equals(opt) || "".equals(opt)) applyDemuxDefaults(cfg);
                if ("all".equals(opt) || "".equals(opt)) applyDefaultBufferSettings(cfg);
                if ("all".equals(opt) || "".equals(opt)) applyMpvDefaults(cfg);
                // 重置后不刷新播放器
                targetScope = null;
            }

            // The snapshot is built after every write, so the returned data shows the stored
            // values rather than the request.
            result.put("", true);
            result.put("data", buildConfigJson());

            // refreshPlayerView checks on its own whether the running decoder belongs to the
            // target, so asking it is harmless when the target is not playing.
            if (requestPlay) {
                if ("all".equals(targetScope)) {
                    refreshPlayerView("");
                    refreshPlayerView("");
                    refreshPlayerView("");
                } else if (targetScope != null) {
                    refreshPlayerView(targetScope);
                }
            }

            // The task is only posted when a LivePlayActivity instance exists; with no activity it
            // is silently skipped.
            ShortcutTask task = new ShortcutTask(16);
            Activity activity = LivePlayActivity.getInstance();
            if (activity != null) activity.runOnUiThread(task);
        } catch (Throwable t) {
            try {
                result.put("", false);
                result.put("msg", t.getMessage() == null ? "" : t.getMessage());
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Every key is optional and only keys present in data are written, so a payload can update a
     * single setting and leave the rest untouched.
     */
    public static void applyBufferOptions(AppConfig config, JSONObject data) {
        if (data.has("tunneling")) {
            Hawk.put("", data.optBoolean("tunneling"));
        }

        // The millisecond key wins over the seconds key. Seconds are clamped to 0..30 before
        // scaling: 45 becomes 30 and then 30000 ms, while -2 becomes 0 ms.
        if (data.has("bufferForPlaybackMs")) {
            config.setBufferForPlaybackMs(data.optInt("bufferForPlaybackMs"));
        } else if (data.has("playBufferSec")) {
            int sec = data.optInt("playBufferSec");
            if (sec < 0) sec = 0;
            if (sec > 30) sec = 30;
            config.setBufferForPlaybackMs(sec * 1000);
        }

        if (data.has("maxBufferMs")) {
            config.setMaxBufferMs(data.optInt("maxBufferMs"));
        }
        if (data.has("dolbyVisionPassthrough")) {
            Hawk.put("EXO_dolbyVisionPassthrough", data.optBoolean("dolbyVisionPassthrough"));
        }
        if (data.has("preferAac")) {
            Hawk.put("", data.optBoolean("preferAac"));
        }
        
        // The config is reloaded before both soft-decode flags receive the same value.
        // buildConfigJson reports the OR of the two flags, so this keeps the two paths in
        // agreement.
        if (data.has("")) {
            boolean val = data.optBoolean("");
            config.reload();
            config.setSoftDecodePrimary(val);
            config.setSoftDecodeSecondary(val);
        }
        
        if (data.has("audioSoft")) {
            AppConfig.setAudioSoft(data.optBoolean("audioSoft"));
        }
        if (data.has("volumeNormalize")) {
            Hawk.put("DECODER_volumeNormalize", data.optBoolean("volumeNormalize"));
        }
        if (data.has("betterVideoDetection")) {
            Hawk.put("更好的视频探测_EXO", data.optBoolean("betterVideoDetection"));
        }
    }

    /**
     * Writes the demux settings that are present; the deinterlace mode lives in one global in
     * AppConfig, which applyMpvOptions also writes, so the last section applied wins.
     */
    public static void applyDemuxOptions(AppConfig config, JSONObject data) {
        if (data.has("analyzeduration")) config.setAnalyzeDuration(data.optLong("analyzeduration"));
        if (data.has("probesize")) config.setProbeSize(data.optLong("probesize"));
        if (data.has("minFrames")) config.setMinFrames(data.optInt("minFrames"));
        if (data.has("cacheBufferMs")) config.setCacheBufferMs(data.optLong("cacheBufferMs"));

        // The integer mode takes priority over the legacy boolean, and the boolean maps true to
        // mode 2 and false to mode 0.
        if (data.has("deinterlaceMode")) {
            AppConfig.setDeinterlaceMode(data.optInt("deinterlaceMode"));
        } else if (data.has("deinterlace")) {
            AppConfig.setDeinterlaceMode(data.optBoolean("deinterlace") ? 2 : 0);
        }

        if (data.has("preferAac")) {
            Hawk.put("", data.optBoolean("preferAac"));
        } else if (data.has("audioSoft")) {
            // No-op
        }

        // Each engine has its own detection key; this one is the IJK key, separate from the EXO
        // and MPV keys written elsewhere.
        if (data.has("betterVideoDetection")) {
            Hawk.put("更好的视频探测_IJK", data.optBoolean("betterVideoDetection"));
        }
    }

    /**
     * The string options are stored only when non-empty, so sending an empty value cannot clear
     * them; only applyMpvDefaults restores them.
     */
    public static void applyMpvOptions(AppConfig config, JSONObject data) {
        if (data.has("")) {
            String s = data.optString("", "");
            if (!TextUtils.isEmpty(s)) Hawk.put("", s);
        }
        if (data.has("")) {
            String s = data.optString("", "");
            if (!TextUtils.isEmpty(s)) Hawk.put("", s);
        }
        if (data.has("gpuApi")) {
            String s = data.optString("gpuApi", "");
            if (!TextUtils.isEmpty(s)) Hawk.put("MPV_GPU_API_OPTION", s);
        }
        if (data.has("cacheMb")) {
            config.setMpvCacheMb(data.optInt("cacheMb"));
        }
        if (data.has("deinterlaceMode")) {
            AppConfig.setDeinterlaceMode(data.optInt("deinterlaceMode"));
        } else if (data.has("deinterlace")) {
            AppConfig.setDeinterlaceMode(data.optBoolean("deinterlace") ? 2 : 0);
        }

        if (data.has("audioPassthrough")) {
            Hawk.put("MPV_audioPassthrough", data.optBoolean("audioPassthrough"));
        }
        if (data.has("dolbyPassthrough")) {
            Hawk.put("MPV_dolbyPassthrough", data.optBoolean("dolbyPassthrough"));
        }
        if (data.has("audioSoft")) {
            AppConfig.setAudioSoft(data.optBoolean("audioSoft"));
        }
        if (data.has("betterVideoDetection")) {
            Hawk.put("更好的视频探测_MPV", data.optBoolean("betterVideoDetection"));
        }

        // Non-blank inline text wins and is stored untrimmed; otherwise the trimmed confSource is
        // stored, even when it is empty. The single customConf key is read only when neither of
        // the other two keys is present.
        if (data.has("customConfText") || data.has("confSource")) {
            String content = data.optString("customConfText", "");
            String source = data.optString("confSource", "").trim();
            if (!TextUtils.isEmpty(content.trim())) {
                AppConfig.setMpvCustomConfText(content);
            } else {
                AppConfig.setMpvConfSource(source);
            }
        } else if (data.has("customConf")) {
            String ref = data.optString("customConf", "").trim();
            AppConfig.setMpvConfSource(ref);
        }
    }

    // ----------------------------------------------------------------------
    // 默认值设置
    // ----------------------------------------------------------------------

    public static void applyDefaultBufferSettings(AppConfig config) {
        // Restores the buffer-section values (1000 ms playback buffer, 15000 ms maximum, all flags
        // off). It does not touch the two soft-decode flags that applyBufferOptions can set.
        Hawk.put("", Boolean.FALSE);
        config.setBufferForPlaybackMs(1000);
        config.setMaxBufferMs(15000);
        Hawk.put("EXO_dolbyVisionPassthrough", Boolean.FALSE);
        Hawk.put("", Boolean.FALSE);
        AppConfig.setAudioSoft(false);
        Hawk.put("DECODER_volumeNormalize", Boolean.FALSE);
        Hawk.put("更好的视频探测_EXO", Boolean.FALSE);
    }

    /**
     * Demux defaults; unlike the EXO and MPV detection flags, the IJK one defaults to true, which
     * matches the true fallback used in buildConfigJson.
     */
    public static void applyDemuxDefaults(AppConfig config) {
        config.setAnalyzeDuration(2000000L);
        config.setProbeSize(4096000L);
        config.setMinFrames(25);
        config.setCacheBufferMs(4000L);
        AppConfig.setDeinterlaceMode(0);
        Hawk.put("", Boolean.FALSE);
        Hawk.put("更好的视频探测_IJK", Boolean.TRUE);
    }

    /**
     * The string defaults here match the fallbacks buildConfigJson uses when nothing is stored.
     * Both the config source and the inline config text are cleared.
     */
    public static void applyMpvDefaults(AppConfig config) {
        Hawk.put("", "mediacodec-copy");
        Hawk.put("", "gpu");
        Hawk.put("MPV_GPU_API_OPTION", "opengl");
        config.setMpvCacheMb(16);
        AppConfig.setDeinterlaceMode(0);
        Hawk.put("MPV_audioPassthrough", Boolean.FALSE);
        Hawk.put("MPV_dolbyPassthrough", Boolean.FALSE);
        AppConfig.setAudioSoft(false);
        Hawk.put("更好的视频探测_MPV", Boolean.FALSE);
        AppConfig.setMpvConfSource("");
        AppConfig.setMpvCustomConfText("");
    }

    // ----------------------------------------------------------------------
    // 播放逻辑与辅助
    // ----------------------------------------------------------------------

    /** Points the shared resolver that the players' HTTP requests go through at a DoH URL. */
    public static void applyDohUrl(String url) {
        String dohUrl = app.log.HttpClientHolder.normalizeDohUrl(url);
        // An empty normalized URL clears the resolver URL; HttpUrl.parse also yields null for an
        // unparseable one, with the same effect.
        app.log.HttpClientHolder.dns.url = dohUrl.isEmpty() ? null : okhttp3.HttpUrl.parse(dohUrl);
    }

    public static void preloadConf(String sourceUrl) {
        String inlineText = "";
        try {
            // Read failures are swallowed, so a broken store is treated the same as having no
            // inline text.
            AppConfig.getInstance();
            inlineText = Hawk.get("MPV_CUSTOM_CONF", "");
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(inlineText)) {
            synchronized (lock) {
                confUrl = "custom://inline";
                confText = inlineText;
            }
            return;
        }

        // A null or empty source clears the cache. A whitespace-only source returns after trimming
        // and leaves the previous cache in place.
        if (TextUtils.isEmpty(sourceUrl)) {
            clearConfSource();
            return;
        }
        String url = sourceUrl.trim();
        if (TextUtils.isEmpty(url)) return;

        // The source is handed to a MaintenanceTask on a new named thread, so the caller does not
        // wait for it.
        Thread t = new Thread(new MaintenanceTask(url.trim(), 8), "mpv-conf-preload");
        t.start();
    }

    public static void clearConfSource() {
        synchronized (lock) {
            confUrl = "";
            confText = "";
        }
    }

    /**
     * Returns the text of an http(s) URL or a local file, and "" on any failure or a missing file.
     * A null argument throws inside the try and also ends as "", so callers cannot tell an empty
     * source from an error.
     */
    public static String loadSourceContent(String urlOrPath) {
        try {
            if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
                // The response is closed in the finally block even when reading the body throws.
                OkHttpClient client = x_2.B(4000);
                Request.Builder reqBuilder = new Request.Builder().url(urlOrPath);
                Response response = client.newCall(reqBuilder.build()).execute();
                try {
                    ResponseBody body = response.body();
                    return body != null ? body.string() : "";
                } finally {
                    response.close();
                }
            }
            String path = urlOrPath;
            if (path.startsWith("file://")) path = path.substring(7);
            File file = new File(path);
            if (!file.isAbsolute() && !TextUtils.isEmpty(AppPaths.rootDir)) {
                file = new File(AppPaths.rootDir, path);
            }
            if (file.exists() && file.isFile()) {
                return PinyinConverter.readFileText(file.getAbsolutePath());
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * A positive proxy mode always yields the local address. Otherwise the channel needs an icon
     * or logo URL, or the result is "". The returned port always comes from ChannelFlags.port, not
     * from the mode value.
     */
    public static String buildProxyUrl(LiveChannel channel) {
        AppConfig config = AppConfig.getInstance();
        int port = config.getProxyMode();
        if (port <= 0) {
            if (channel == null) return "";
            String key = channel.iconUrl != null ? channel.iconUrl : channel.logoUrl;
            if (TextUtils.isEmpty(key)) return "";
        }
        try {
            // Start failures are ignored, and the address is returned whether or not startup
            // succeeded.
            DecoderFactory.getInstance().ensureStarted();
        } catch (Throwable ignored) {
        }
        return "http://127.0.0.1:" + ChannelFlags.port;
    }

    public static boolean isTypeSeven(int playerType) {
        return playerType == 7;
    }

    /**
     * Each target maps to decoder codes: ijk to 1 or 2, exo to 3 or 4, mpv to 5 or 6 via
     * isGpuPlayerType. An unknown target, or one that is not the running decoder, does nothing.
     */
    public static void refreshPlayerView(String target) {
        boolean needsRefresh = false;
        switch (target) {
            case "ijk":
                int v2 = PlayerConfig.getCachedDecoder();
                if (v2 == 1 || v2 == 2) needsRefresh = true;
                break;
            case "exo":
                int v3 = PlayerConfig.getCachedDecoder();
                if (v3 == 3 || v3 == 4) needsRefresh = true;
                break;
            case "mpv":
                needsRefresh = isGpuPlayerType();
                break;
        }
        if (!needsRefresh) return;

        try {
            LiveActionTarget handler = LivePlayActivity.actionTarget;
            if (handler != null) {
                LivePlayActivity activity = handler.activity;
                if (activity != null) {
                    // The rebuild runs on the UI thread; if anything along the handler chain is
                    // null or throws, the refresh is skipped without error.
                    activity.runOnUiThread(new LiveActivityTask(activity, 2));
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static boolean isGpuPlayerType() {
        int decoder = PlayerConfig.getCachedDecoder();
        return decoder == 5 || decoder == 6;
    }

    /**
     * URLs with the video prefix always map to 101, which configurePlayer turns into the web
     * player and web render view. Only type 7 is otherwise rewritten, using a candidate list
     * cached per trimmed URL.
     */
    public static int resolveDecoderType(int playerType, String url) {
        if (isVideoUrl(url)) return 101;
        if (isTypeSeven(playerType)) {
            // 按地址特征缓存候选内核列表，地址不变时复用
            String sourceUrl = (url == null) ? "" : url.trim();
            if (candidateTypes == null || !TextUtils.equals(lastSourceUrl, sourceUrl)) {
                lastSourceUrl = sourceUrl;
                String lowerUrl = (sourceUrl != null) ? sourceUrl.toLowerCase(Locale.US) : "";
                boolean rabbitLive = lowerUrl.startsWith("");
                boolean rtspWithExt = ExoMediaSourceHelper.isIptvStyleRtsp(sourceUrl);
                boolean isHls = lowerUrl.contains("") || lowerUrl.contains("") || lowerUrl.contains("format=m3u8");
                boolean tsHybrid = lowerUrl.startsWith("");
                boolean needsDrm = false;
                if (!TextUtils.isEmpty(sourceUrl)) {
                    String checkUrl = sourceUrl.toLowerCase(Locale.US);
                    // DRM or DASH markers anywhere in the URL, compared in lower case, select
                    // candidates 3 and 4, both of which configurePlayer serves with
                    // PlayerTypeFactory(0).
                    if (checkUrl.contains("") || checkUrl.contains("license_type=") ||
                            checkUrl.contains("license_key=") || checkUrl.contains("widevine") ||
                            checkUrl.contains("clearkey") || checkUrl.contains("clear_key") ||
                            checkUrl.contains("playready") || checkUrl.contains("cenc") ||
                            checkUrl.contains("") || checkUrl.contains("") ||
                            checkUrl.contains("format=mpd") || checkUrl.contains("manifest_type=mpd") ||
                            checkUrl.contains("manifest_type=dash") || checkUrl.contains("/dash/") ||
                            checkUrl.contains("/dash?") || checkUrl.endsWith("/dash")) {
                        needsDrm = true;
                    }
                }
                int[] newCandidates;
                if (needsDrm) newCandidates = new int[]{3, 4};
                else if (rtspWithExt || (rabbitLive && lowerUrl.contains(".smil"))) newCandidates = new int[]{};
                else if (rabbitLive) newCandidates = new int[]{};
                else if (tsHybrid) newCandidates = new int[]{};
                else if (isHls) newCandidates = new int[]{};
                else newCandidates = new int[]{};

                // The cache and index are static and shared across calls; this method resets the
                // index but never advances it.
                candidateTypes = newCandidates;
                candidateIndex = 0;
            }
            int[] candidates = candidateTypes;
            // An empty list leaves the type at 7. Otherwise the index is clamped: index 5 with {3,
            // 4} gives min(5, 1) = 1, which selects 4.
            if (candidates.length > 0) playerType = candidates[Math.min(candidateIndex, candidates.length - 1)];
        }
        return playerType;
    }

    /**
     * Only the first 16 characters are lowercased and tested, so the prefix check ignores case:
     * "VIDEO:abc" is true, while null or blank input is false.
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) return false;
        String prefix = url.trim();
        if (prefix.isEmpty()) return false;
        int len = Math.min(prefix.length(), 16);
        String lower = prefix.substring(0, len).toLowerCase(Locale.US);
        return lower.startsWith("") || lower.startsWith("video:");
    }

    /**
     * Builds one nested object per section from the stored values. The Hawk fallbacks match the
     * defaults written by the apply...Defaults methods.
     */
    public static JSONObject buildConfigJson() {
        AppConfig config = AppConfig.getInstance();
        JSONObject root = new JSONObject();
        try {
            JSONObject demux = new JSONObject();
            demux.put("analyzeduration", config.getAnalyzeDuration());
            demux.put("probesize", config.getProbeSize());
            demux.put("minFrames", config.getMinFrames());
            demux.put("cacheBufferMs", config.getCacheBufferMs());
            demux.put("deinterlaceMode", AppConfig.getDeinterlaceMode());
            // Both the demux and MPV sections report the same global deinterlace mode; the boolean
            // is simply mode != 0, so mode 2 reports true.
            demux.put("deinterlace", AppConfig.getDeinterlaceMode() != 0);
            demux.put("preferAac", Hawk.get("", false).booleanValue());
            demux.put("betterVideoDetection", Hawk.get("更好的视频探测_IJK", true).booleanValue());
            root.put("", demux);

            JSONObject exob = new JSONObject();
            exob.put("tunneling", AppConfig.isTunnelMode());
            exob.put("bufferForPlaybackMs", config.getBufferForPlaybackMs());
            exob.put("maxBufferMs", config.getMaxBufferMs());
            exob.put("dolbyVisionPassthrough", Hawk.get("EXO_dolbyVisionPassthrough", false).booleanValue());
            exob.put("preferAac", Hawk.get("", false).booleanValue());
            
            // The config is reloaded so the OR of the two soft-decode flags reflects what is
            // stored; if either one is on, the setting reads as enabled.
            config.reload();
            boolean soft265 = config.isSoftDecodePrimary() || config.isSoftDecodeSecondary();
            exob.put("", soft265);
            
            exob.put("audioSoft", AppConfig.isAudioSoft());
            exob.put("volumeNormalize", Hawk.get("DECODER_volumeNormalize", false).booleanValue());
            exob.put("betterVideoDetection", AppConfig.isBetterVideoDetectionExo());
            root.put("", exob);

            JSONObject mpv = new JSONObject();
            mpv.put("", (String) Hawk.get("", "mediacodec-copy"));
            mpv.put("", (String) Hawk.get("", "gpu"));
            mpv.put("gpuApi", AppConfig.getMpvGpuApi());
            mpv.put("cacheMb", config.getMpvCacheMb());
            mpv.put("deinterlaceMode", AppConfig.getDeinterlaceMode());
            mpv.put("deinterlace", AppConfig.getDeinterlaceMode() != 0);
            mpv.put("audioPassthrough", AppConfig.isMpvAudioPassthrough());
            mpv.put("dolbyPassthrough", AppConfig.isMpvDolbyPassthrough());
            mpv.put("audioSoft", AppConfig.isAudioSoft());
            mpv.put("betterVideoDetection", Hawk.get("更好的视频探测_MPV", false).booleanValue());
            mpv.put("confSource", AppConfig.getMpvConfSource());
            mpv.put("customConfText", (String) Hawk.get("MPV_CUSTOM_CONF", ""));
            root.put("", mpv);
            root.put("", true);
        } catch (Throwable t) {
            try {
                root.put("", false);
                root.put("msg", t.getMessage() == null ? "" : t.getMessage());
            } catch (Throwable ignored) {
            }
        }
        return root;
    }

    public static void configurePlayer(VideoView mVideoView, JSONObject config, String url,
                                       LiveChannel live, boolean isVod,
                                       boolean isHiddenChInfo) {
        if (live == null) return;
        try {
            // A missing key throws JSONException before anything is changed, so the view and
            // PlayerConfig stay as they were.
            int typ = config.getInt("");
            int scale = AppConfig.getInstance().getScaleType();
            int render = AppConfig.getInstance().getRenderType();

            // Later steps override earlier ones. For example, with isVod false, a default decoder
            // of 3, lineCount -1 and minIndex 5, the type ends as 5, and a multi-view kernel other
            // than -1 would replace that too.
            if (!isVod) typ = AppConfig.getInstance().getDefaultDecoder();
            if ((live.lineCount != -1 ? live.lineCount : live.minIndex) != -1) {
                typ = live.lineCount != -1 ? live.lineCount : live.minIndex;
            }
            if (live.getIndexValue() != -1) scale = live.getIndexValue();

            if (isHiddenChInfo) {
                int multikernel = mVideoView.getMultiVideoPL();
                int multiscale = mVideoView.getMultiVideoSC();
                if (multikernel != -1) typ = multikernel;
                if (multiscale != -1) scale = multiscale;
            }

            int decoder = resolveDecoderType(typ, url);

            mVideoView.setMultiVideoPL(typ);
            mVideoView.setMultiVideoSC(scale);
            // unsetDecoder still holds the decoder from the previous call here; it is only updated
            // at the end, so this compares the old decoder with the new one.
            boolean isTypeChanged = PlayerConfig.unsetDecoder != decoder;
            PlayerConfig.decoderPref = typ;
            PlayerConfig.updateDecoder(decoder);
            PlayerConfig.scaleType = scale;
            // Each pending value falls back to a second channel field when the first one is -1.
            PlayerConfig.pendingScale = live.endIndex == -1 ? live.pageCount : live.endIndex;
            PlayerConfig.pendingDecoder = live.startIndex == -1 ? live.sortOrder : live.startIndex;

            PlayerFactory playerFactory;
            // Decoder codes map to factories as follows: 101 uses the web player with render
            // forced to 101, 1 and 2 use ModePlayerFactory, 3 and 4 use PlayerTypeFactory(0), 5
            // and 6 use PlayerTypeFactory(1), and anything else uses the Android media player.
            if (decoder == 101) {
                render = 101;
                playerFactory = new PlayerTypeFactory(2);
            } else if (decoder == 2) {
                playerFactory = new ModePlayerFactory(url, 1);
            } else if (decoder == 1) {
                playerFactory = new ModePlayerFactory(url, 0);
            } else if (decoder == 3 || decoder == 4) {
                playerFactory = new PlayerTypeFactory(0);
            } else if (decoder == 5 || decoder == 6) {
                playerFactory = new PlayerTypeFactory(1);
            } else {
                playerFactory = AndroidMediaPlayerFactory.create();
            }

            boolean reinitRender = true;

            if (mVideoView.getContext() instanceof LivePlayActivity) {
                LivePlayActivity activity = (LivePlayActivity) mVideoView.getContext();
                // When the activity does not use per-channel scale, its own current scale replaces
                // every earlier choice, with negative values raised to 0.
                if (!activity.useChannelScale()) {
                    scale = activity.currentScaleType;
                    if (scale < 0) scale = 0;
                }
            }

            mVideoView.setPlayerFactory(playerFactory);
            PlayerConfig.scaleType = scale;
            mVideoView.setCurrentScreenScaleType(scale);

            // A render type of 0 gives a texture view, 101 a web view, and any other value a
            // surface view.
            mVideoView.setRenderViewFactory(render != 0
                    ? render != 101 ? new SurfaceRenderViewFactory() : new WebRenderView()
                    : TextureRenderViewFactory.create());

            // A web view is rebuilt only if the existing one was released. Otherwise, with the
            // decoder unchanged and reuse enabled, the view is rebuilt only when its class does
            // not match render 0 or 1; any other case keeps the rebuild.
            if (mVideoView.getmRenderView() != null) {
                if (decoder == 101) {
                    View view = mVideoView.getmRenderView().getView();
                    if (view instanceof SimpleWebView) {
                        reinitRender = ((SimpleWebView) view).released;
                    }
                } else if (!isTypeChanged && AppConfig.getInstance().isRenderReuseEnabled()) {
                    View view = mVideoView.getmRenderView().getView();
                    if (view != null) {
                        if (render == 0) reinitRender = !(view instanceof TextureRenderView);
                        else if (render == 1) reinitRender = !(view instanceof SurfaceRenderView);
                    }
                }
            }

            if (reinitRender) {
                mVideoView.initRenderView();
            }
            // The decoder is recorded for the next call's isTypeChanged comparison; an early
            // JSONException skips this step.
            PlayerConfig.unsetDecoder = decoder;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
