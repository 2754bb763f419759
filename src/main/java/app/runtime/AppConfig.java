/*
 * The app's settings, kept in Hawk: each getter reads its key (with the default the app starts
 * from), each setter writes it. Lists and maps (sources, EPG sources, script lists) are stored as
 * typed values. A few subtitle flags are also held in fields that the dialogs write beside the
 * Hawk key; reload() reads them back from the store.
 */
package app.runtime;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import com.github.tvbox.osc.bean.AddressItem;

public class AppConfig {
    /**
     * The single shared instance, created when the class loads. Its cached fields stay empty until
     * the first getInstance() call runs reload().
     */
    private static final AppConfig INSTANCE = new AppConfig();

    /** Playback speed steps: below 1.0, below speedThreshold, below speedMax; then back to speedMin. */
    public final float speedMin = 0.5F;
    public final float speedMax = 3.0F;
    /**
     * Lies between 1.0 and speedMax, so each of the three speed bands described above covers a
     * range of at least one step.
     */
    public final float speedThreshold = 2.0F;
    public final float speedStepLow = 0.25F;
    public final float speedStepMid = 0.25F;
    public final float speedStepHigh = 0.5F;
    /** VAD used until one is chosen: 0 Silero, 1 TenVad. */
    public final int defaultVadMode = 0;

    /**
     * Set to true only at the end of reload(). Nothing here sets it back to false, so after the
     * first load the cached fields change only through reload(), setAsrEnabled or direct writes to
     * the public fields.
     */
    public boolean loaded;
    /**
     * These six fields are cached copies of Hawk keys that reload() reads. The getters below that
     * return them do not go back to the store, so they show what was true at the last reload or at
     * the last direct write.
     */
    public boolean translationEnabled;
    public int translationEngine;
    public int translationIndex;
    public boolean showOriginal;
    public boolean localSpeechEnabled;
    public String letterLogoColor;

    /**
     * Every caller gets the same object. Only the first call reads Hawk. Later calls return the
     * cached fields as they stand.
     */
    public static AppConfig getInstance() {
        INSTANCE.ensureLoaded();
        return INSTANCE;
    }

    /**
     * Checks the flag first, so getInstance() loads from Hawk once rather than on every call.
     */
    private void ensureLoaded() {
        if (!loaded) {
            reload();
        }
    }

    /** Reads the fields back from the store. */
    public static void reload() {
        // A static method that writes into the shared instance. A key changed through save()
        // reaches the cached fields only when this runs again.
        AppConfig c = INSTANCE;
        // With nothing stored, translation is off, engine 2 and language index 0 are used, the
        // original line is hidden, and on-device speech is off.
        c.translationEnabled = Hawk.get("字幕翻译", false);
        c.translationEngine = Hawk.get("字幕翻译引擎", 2);
        c.translationIndex = Hawk.get("字幕翻译语言", 0);
        c.showOriginal = Hawk.get("字幕同语显示", false);
        c.localSpeechEnabled = Hawk.get("字幕端侧语音", false);
        // Defaults to an empty string rather than null.
        c.letterLogoColor = Hawk.get("letterLogoColor", "");
        // Set last, so the instance counts as loaded only after every field has been assigned.
        c.loaded = true;
    }

    public boolean isReady() {
        // Any instance obtained through getInstance() has already been loaded, so through that
        // path this returns true.
        return loaded;
    }

    // ---- any key ----

    public static <T> T getValue(T defaultValue, String key) {
        // The stored type follows the default's type. The arguments come value first and key
        // second, the reverse of Hawk's own order.
        return Hawk.get(key, defaultValue);
    }

    public static <T> void save(T value, String key) {
        Hawk.put(key, value);
    }

    // ---- sources ----

    public static ArrayList<AddressItem> getAddressList() {
        // With nothing stored, a new empty list is returned, so a caller can add to it before
        // passing it to saveAddressList.
        return Hawk.get("live_json_list", new ArrayList<AddressItem>());
    }

    public void saveAddressList(ArrayList<AddressItem> list) {
        Hawk.put("live_json_list", list);
    }

    public static ArrayList<AddressItem> getEpgList() {
        return Hawk.get("live_epg_list", new ArrayList<AddressItem>());
    }

    public static ArrayList getSubscribeUrls() {
        // A raw list: its element type is not fixed here and is up to the code that stores it.
        return Hawk.get("live_subscribe_list", new ArrayList());
    }

    public static void setSubscribeUrls(ArrayList list) {
        Hawk.put("live_subscribe_list", list);
    }

    /** On unless switched off: the guides a list declares are fetched with it (else the EPG list's alone). */
    public static boolean isEpgFollowList() {
        // A Hawk default of true means a fresh install fetches the guides that each list declares.
        return Hawk.get("EPG跟随列表", true);
    }

    public boolean isEpgCacheExternal() {
        return Hawk.get("EPG缓存路径", false);
    }

    public int getTimeZoneIndex() {
        // An index into a time-zone choice list, 0 when unset.
        return Hawk.get("epgTimeZone", 0);
    }

    public boolean isPushAutoPlay() {
        return Hawk.get("推送自动播放", false);
    }

    public String getPushTarget() {
        return Hawk.get("pushTarget", "");
    }

    public boolean shouldSkipAutoPlay() {
        return Hawk.get("skipAutoPlay", false);
    }

    public static String getDohUrl() {
        // An empty string means no address has been set.
        return Hawk.get("dohUrl", "");
    }

    // ---- script runtimes ----

    public static ArrayList<String> getNodeScripts() {
        // Node and Python each keep two lists under separate keys: the scripts they know about and
        // the scripts to autorun.
        return Hawk.get("NODE_SERVICE_LIST", new ArrayList<String>());
    }

    public static void setNodeScripts(ArrayList<String> list) {
        Hawk.put("NODE_SERVICE_LIST", list);
    }

    public static ArrayList<String> getPythonScripts() {
        return Hawk.get("PYTHON3_SERVICE_LIST", new ArrayList<String>());
    }

    public static void setPythonScripts(ArrayList<String> list) {
        Hawk.put("PYTHON3_SERVICE_LIST", list);
    }

    public static ArrayList<String> getNodeAutorun() {
        return Hawk.get("NODE_SERVICE_AUTORUN", new ArrayList<String>());
    }

    public static void setNodeAutorun(ArrayList<String> list) {
        Hawk.put("NODE_SERVICE_AUTORUN", list);
    }

    /**
     * This is the Python autorun list. Its key is PYTHON3_SERVICE_AUTORUN, the counterpart of
     * getNodeAutorun.
     */
    public static ArrayList<String> getAutorunList() {
        return Hawk.get("PYTHON3_SERVICE_AUTORUN", new ArrayList<String>());
    }

    public static void saveAutorunList(ArrayList<String> list) {
        Hawk.put("PYTHON3_SERVICE_AUTORUN", list);
    }

    public static boolean isPythonRunEnabled() {
        // Each runtime's run switch defaults to on, and each start-on-launch switch defaults to
        // off.
        return Hawk.get("PYTHON3运行启用", true);
    }

    public static boolean isPythonRunOnStartup() {
        return Hawk.get("PYTHON3启动时运行", false);
    }

    public static boolean isNodeRunEnabled() {
        return Hawk.get("NODE运行启用", true);
    }

    public static boolean isNodeRunOnStartup() {
        return Hawk.get("NODE启动时运行", false);
    }

    public static void setPython3PackageSource(String path) {
        Hawk.put("PYTHON3_PACKAGE_SOURCE", path);
    }

    public static void setNodePackageSource(String path) {
        Hawk.put("NODE_PACKAGE_SOURCE", path);
    }

    public static int getServicePort() {
        // Despite the method name, this is the Python HTTP port, 9970 by default. PHP uses 9980
        // and Alist uses 5244, each under its own key.
        return Hawk.get("PYTHON3_HTTP_PORT", 9970);
    }

    public boolean isScriptCacheEnabled() {
        return Hawk.get("脚本缓存", true);
    }

    public boolean isPhpEnabled() {
        return Hawk.get("PHP运行启用", true);
    }

    public boolean isStartOnLaunch() {
        // Reads the PHP start-on-launch key.
        return Hawk.get("PHP启动时运行", false);
    }

    public int getPhpHttpPort() {
        return Hawk.get("PHP_HTTP_PORT", 9980);
    }

    public void setInstallSource(String path) {
        // Writes the PHP package source. Node and Python use setNodePackageSource and
        // setPython3PackageSource.
        Hawk.put("PHP_PACKAGE_SOURCE", path);
    }

    public boolean isAlistEnabled() {
        return Hawk.get("Alist运行启用", true);
    }

    public boolean isAlistRunOnBoot() {
        return Hawk.get("Alist启动时运行", false);
    }

    public int getAlistPort() {
        return Hawk.get("ALIST_PORT", 5244);
    }

    public void setAlistPort(int port) {
        Hawk.put("ALIST_PORT", port);
    }

    public void setAlistPackagePath(String path) {
        Hawk.put("ALIST_PACKAGE_SOURCE", path);
    }

    // ---- start-up ----

    public boolean isAutoStartEnabled() {
        // Read here and written by setAutoStartEnabled under the same key.
        return Hawk.get("开机自启", false);
    }

    public void setAutoStartEnabled(boolean on) {
        Hawk.put("开机自启", on);
    }

    public boolean isIpCheckEnabled() {
        // Defaults to on.
        return Hawk.get("开机检测网络", true);
    }

    // ---- web pages ----

    public static int getBrowserUaIndex() {
        return Hawk.get("网页浏览器标识", 0);
    }

    public String getCustomUserAgent() {
        return Hawk.get("网页自定义UA", "");
    }

    public static int getWebResolution() {
        // Defaults to index 1, not 0.
        return Hawk.get("网页分辨率", 1);
    }

    public static boolean isWebImageLoadEnabled() {
        return Hawk.get("网页加载图片", false);
    }

    public static int getLayerAcceleration() {
        return Hawk.get("网页图层加速", 0);
    }

    /** 0 system WebView, 1 X5, 2 chosen automatically. */
    public static int getWebViewType() {
        return Hawk.get("webView", 0);
    }

    public static void setWebViewType(int type) {
        Hawk.put("webView", type);
    }

    public static int getLoadingMode() {
        return Hawk.get("网页加载遮罩", 0);
    }

    public int getViewportMode() {
        return Hawk.get("网页视口", 0);
    }

    public static String getX5CorePath() {
        return Hawk.get("X5_CORE_PATH", "");
    }

    public static void setX5CorePath(String path) {
        Hawk.put("X5_CORE_PATH", path);
    }

    public boolean isImageCacheEnabled() {
        return Hawk.get("imageCache", true);
    }

    // ---- player ----

    /** 0 system, 1/2 IJK, 3/4 Exo, 5/6 MPV, 7 automatic. */
    public int getDefaultDecoder() {
        // With nothing stored, decoder 1 is used.
        return Hawk.get("解码方式", 1);
    }

    public boolean isKeepPerPlayer() {
        return Hawk.get("keepPerPlayer", false);
    }

    public int getScaleType() {
        return Hawk.get("画面比例", 0);
    }

    public static int getRenderType() {
        return Hawk.get("playRender", 0);
    }

    public static void setRenderType(int type) {
        Hawk.put("playRender", type);
    }

    public boolean isRenderReuseEnabled() {
        return Hawk.get("renderReuse", true);
    }

    public int getLiveSeekMode() {
        // The following integer settings default to 0, which is the first choice of each one.
        return Hawk.get("liveSeekMode", 0);
    }

    public int getProxyMode() {
        return Hawk.get("proxyMode", 0);
    }

    public static boolean isTunnelMode() {
        return Hawk.get("隧道模式", false);
    }

    public static boolean isDecoderOption() {
        return Hawk.get("EXO_decoderOption", false);
    }

    public static void setDecoderOption(boolean on) {
        Hawk.put("EXO_decoderOption", on);
    }

    public static boolean isBetterVideoDetectionExo() {
        return Hawk.get("更好的视频探测_EXO", false);
    }

    public static boolean isAudioSoft() {
        return Hawk.get("DECODER_audioSoft", false);
    }

    public static void setAudioSoft(boolean on) {
        Hawk.put("DECODER_audioSoft", on);
    }

    public boolean isSoftDecodePrimary() {
        return Hawk.get("DECODER_softPrimary", false);
    }

    public void setSoftDecodePrimary(boolean on) {
        Hawk.put("DECODER_softPrimary", on);
    }

    public boolean isSoftDecodeSecondary() {
        return Hawk.get("DECODER_softSecondary", false);
    }

    public void setSoftDecodeSecondary(boolean on) {
        Hawk.put("DECODER_softSecondary", on);
    }

    public static int getDeinterlaceMode() {
        return Hawk.get("DECODER_deinterlaceMode", 0);
    }

    public static void setDeinterlaceMode(int mode) {
        Hawk.put("DECODER_deinterlaceMode", mode);
    }

    public int getBufferMin() {
        // Both the minimum and maximum buffers default to 15000 ms. Playback may start once 1000
        // ms are buffered.
        return Hawk.get("EXO_minBufferMs", 15000);
    }

    public void setBufferMin(int ms) {
        Hawk.put("EXO_minBufferMs", ms);
    }

    public int getMaxBufferMs() {
        return Hawk.get("EXO_maxBufferMs", 15000);
    }

    public void setMaxBufferMs(int ms) {
        Hawk.put("EXO_maxBufferMs", ms);
    }

    public int getBufferForPlaybackMs() {
        return Hawk.get("EXO_bufferForPlaybackMs", 1000);
    }

    public void setBufferForPlaybackMs(int ms) {
        Hawk.put("EXO_bufferForPlaybackMs", ms);
    }

    public long getAnalyzeDuration() {
        // Stored as a Long; the setter takes a long so the stored type matches the Long default.
        // The default of 2000000 in the setter's unit (us) is two seconds.
        return Hawk.get("IJK_analyzeduration", 2000000L);
    }

    public void setAnalyzeDuration(long us) {
        Hawk.put("IJK_analyzeduration", us);
    }

    public long getProbeSize() {
        // Also a Long key, 4096000 by default.
        return Hawk.get("IJK_probesize", 4096000L);
    }

    public void setProbeSize(long size) {
        Hawk.put("IJK_probesize", size);
    }

    public int getMinFrames() {
        // Defaults to 25 frames.
        return Hawk.get("IJK_minFrames", 25);
    }

    public void setMinFrames(int frames) {
        Hawk.put("IJK_minFrames", frames);
    }

    public long getCacheBufferMs() {
        // A Long of milliseconds, 4000 (four seconds) by default.
        return Hawk.get("IJK_cacheBufferMs", 4000L);
    }

    public void setCacheBufferMs(long ms) {
        Hawk.put("IJK_cacheBufferMs", ms);
    }

    public static String getMpvGpuApi() {
        // Unlike most string settings here, this has a non-empty default.
        return Hawk.get("MPV_GPU_API_OPTION", "opengl");
    }

    public int getMpvCacheMb() {
        // MPV cache size in megabytes, 16 by default.
        return Hawk.get("MPV_cacheMb", 16);
    }

    public void setMpvCacheMb(int mb) {
        Hawk.put("MPV_cacheMb", mb);
    }

    public int getMpvBufferMode() {
        return Hawk.get("MPV_bufferMode", 0);
    }

    public void setMpvBufferMode(int mode) {
        Hawk.put("MPV_bufferMode", mode);
    }

    public boolean isUseTunnel() {
        return Hawk.get("MPV_tunnel", false);
    }

    public void setUseTunnel(boolean on) {
        Hawk.put("MPV_tunnel", on);
    }

    public static boolean isMpvAudioPassthrough() {
        return Hawk.get("MPV_audioPassthrough", false);
    }

    public static boolean isMpvDolbyPassthrough() {
        return Hawk.get("MPV_dolbyPassthrough", false);
    }

    /** A conf file path or remote address for MPV. */
    public static String getMpvConfSource() {
        // An empty string means no source has been chosen.
        return Hawk.get("MPV_CONF_SOURCE", "");
    }

    public static void setMpvConfSource(String source) {
        Hawk.put("MPV_CONF_SOURCE", source);
    }

    public static void setMpvCustomConfText(String text) {
        Hawk.put("MPV_CUSTOM_CONF", text);
    }

    // ---- FCC / RTSP / RTP proxy ----

    private static final String[] PLAYER_SLOTS = {"Exo", "Ijk", "Mpv", "Sys"};

    public static int getFccProvider() {
        return Hawk.get("fccType", 0);
    }

    public static void setFccProvider(int provider) {
        Hawk.put("fccType", provider);
    }

    public static String getFccServer() {
        return Hawk.get("fccServer", "");
    }

    public static void setFccServer(String server) {
        Hawk.put("fccServer", server);
    }

    public boolean isFccProxyRtsp() {
        return Hawk.get("proxyRtspGlobal", false);
    }

    public void setFccProxyRtsp(boolean on) {
        Hawk.put("proxyRtspGlobal", on);
    }

    public boolean isFccProxyRtp() {
        return Hawk.get("proxyRtpGlobal", false);
    }

    public void setFccProxyRtp(boolean on) {
        Hawk.put("proxyRtpGlobal", on);
    }

    public int getFccRtspMode(int slot) {
        // The key is built from a prefix and the slot name, so slot 2 reads "proxyRtspMpv". A slot
        // outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return Hawk.get("proxyRtsp" + PLAYER_SLOTS[slot], 0);
    }

    public void setFccRtspMode(int slot, int mode) {
        Hawk.put("proxyRtsp" + PLAYER_SLOTS[slot], mode);
    }

    public int getFccRtpMode(int slot) {
        // Same scheme as the RTSP modes, with the "proxyRtp" prefix. For example, slot 0 gives
        // "proxyRtpExo".
        return Hawk.get("proxyRtp" + PLAYER_SLOTS[slot], 0);
    }

    public void setFccRtpMode(int slot, int mode) {
        Hawk.put("proxyRtp" + PLAYER_SLOTS[slot], mode);
    }

    // ---- live screen look ----

    public int getUiScale() {
        // Shares its key with setStepValue, which is the writer for this value.
        return Hawk.get("界面缩放", 0);
    }

    public void setStepValue(int level) {
        Hawk.put("界面缩放", level);
    }

    public int getBottomWidth() {
        // Shares the "bottomWidth" key with setOffsetLevel.
        return Hawk.get("bottomWidth", 0);
    }

    public void setOffsetLevel(int level) {
        Hawk.put("bottomWidth", level);
    }

    public static int getListWidth(String key) {
        // The caller supplies the key, which setWidthValue writes. An unknown key reads as 0.
        return Hawk.get(key, 0);
    }

    public void setWidthValue(int value, String key) {
        Hawk.put(key, value);
    }

    public int getLayoutMode() {
        return Hawk.get("listUiStyle", 0);
    }

    public int getImmersiveMode() {
        return Hawk.get("immersiveMode", 0);
    }

    public boolean isLiteMode() {
        return Hawk.get("liteMode", false);
    }

    public int getThemeColorIndex() {
        return Hawk.get("主题切换", 0);
    }

    public int getBackgroundColorIndex() {
        return Hawk.get("背景色系", 0);
    }

    public static void setBackgroundScheme(int index) {
        Hawk.put("背景色系", index);
    }

    public boolean isChannelNumberHidden() {
        return Hawk.get("hideNumber", false);
    }

    public boolean isLockIconHidden() {
        return Hawk.get("hideLock", false);
    }

    public boolean isEpgHidden() {
        return Hawk.get("closeEpg", false);
    }

    public boolean isShowLogo() {
        // Inverts the stored hide flag, so a missing key or a stored false means the logo is
        // shown.
        return !Hawk.get("hideChannelLogo", false);
    }

    public boolean isLetterLogoEnabled() {
        return Hawk.get("iconInitial", false);
    }

    public int getLastMenuPosition() {
        return Hawk.get("lastMenuPosition", 0);
    }

    public static ArrayList getShortcutFunctions() {
        // Another raw list; its element type is set by the code that stores it.
        return Hawk.get("shortcutsMenu", new ArrayList());
    }

    public static void setShortcutFunctions(ArrayList list) {
        Hawk.put("shortcutsMenu", list);
    }

    public String getCurrentValue() {
        return Hawk.get("playerMenuValue", "");
    }

    // Stored choices of the settings menu's groups 1, 6 and 8, by option.

    public int getGroup1Option2() {
        return Hawk.get("group1_option2", 0);
    }

    public int getGroup1Option3() {
        return Hawk.get("group1_option3", 0);
    }

    public int getGroup1Option4() {
        return Hawk.get("group1_option4", 0);
    }

    public int getGroup1Option5() {
        return Hawk.get("group1_option5", 0);
    }

    public int getGroup1Option6() {
        return Hawk.get("group1_option6", 0);
    }

    public int getGroup1Option7() {
        return Hawk.get("group1_option7", 0);
    }

    public int getGroup1Option8() {
        return Hawk.get("group1_option8", 0);
    }

    public int getGroup6Option0() {
        return Hawk.get("group6_option0", 0);
    }

    public int getGroup6Option1() {
        return Hawk.get("group6_option1", 0);
    }

    public int getGroup6Option3() {
        return Hawk.get("group6_option3", 0);
    }

    public int getGroup6Option4() {
        return Hawk.get("group6_option4", 0);
    }

    public int getGroup6Option5() {
        return Hawk.get("group6_option5", 0);
    }

    public int getGroup8Option3() {
        return Hawk.get("group8_option3", 0);
    }

    public int getGroup8Option4() {
        return Hawk.get("group8_option4", 0);
    }

    public int getGroup8Option5() {
        return Hawk.get("group8_option5", 0);
    }

    public int getGroup8Option6() {
        return Hawk.get("group8_option6", 0);
    }

    public boolean isGroup8Flag0() {
        return Hawk.get("group8_flag0", false);
    }

    public static boolean isGroup8Flag1() {
        return Hawk.get("group8_flag1", false);
    }

    public boolean isGroup8Switch0() {
        return Hawk.get("group8_switch0", false);
    }

    public boolean isGroup8Switch1() {
        return Hawk.get("group8_switch1", false);
    }

    // ---- subtitles, speech recognition and translation ----

    public String getAsrModel() {
        // An empty string means no model has been picked.
        return Hawk.get("字幕识别模型", "");
    }

    public void setAsrModel(String id) {
        Hawk.put("字幕识别模型", id);
    }

    public void clearAsrModel() {
        // Removes the key, so the next getAsrModel() returns the empty default again.
        Hawk.delete("字幕识别模型");
    }

    public boolean isAsrEnabled() {
        // Reads the cached field, which reload() fills from the same key that setAsrEnabled
        // writes.
        return localSpeechEnabled;
    }

    public void setAsrEnabled(boolean on) {
        // Updates the field and the store together, so isAsrEnabled agrees with Hawk without a
        // reload.
        localSpeechEnabled = on;
        Hawk.put("字幕端侧语音", on);
    }

    public boolean isAsrFollowUpEnabled() {
        return Hawk.get("字幕识别续句", false);
    }

    public int getSilenceMs() {
        // Silence length in milliseconds. 0 when unset.
        return Hawk.get("字幕识别静音", 0);
    }

    public void setSilenceMs(int ms) {
        Hawk.put("字幕识别静音", ms);
    }

    public void setVad(int mode) {
        // Nothing here reads this key back. defaultVadMode gives the mode that applies while the
        // key is unset.
        Hawk.put("字幕识别VAD", mode);
    }

    public boolean isTranslationEnabled() {
        // This getter and the three after it return cached fields, so a change made straight to
        // the Hawk key shows only after reload().
        return translationEnabled;
    }

    public int getTranslationEngine() {
        return translationEngine;
    }

    public int getTranslationIndex() {
        return translationIndex;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    public int getTranslateMode() {
        // Returns the same cached engine value as getTranslationEngine.
        return translationEngine;
    }

    public static String getSubtitleMtranUrl() {
        return Hawk.get("字幕MTranUrl", "");
    }

    public static void setSubtitleMtranUrl(String url) {
        Hawk.put("字幕MTranUrl", url);
    }

    public static String getSubtitleLlmBaseUrl() {
        return Hawk.get("字幕大模型地址", "");
    }

    public static void setSubtitleLlmBaseUrl(String url) {
        Hawk.put("字幕大模型地址", url);
    }

    public static String getSubtitleLlmModel() {
        // Has a non-empty default model name, unlike the address above it.
        return Hawk.get("字幕大模型型号", "deepseek-flash");
    }

    public int getSubtitleSize() {
        // Subtitle size defaults to 20.
        return Hawk.get("subtitleSize", 20);
    }

    public int getSubtitleStyle() {
        return Hawk.get("字幕样式", 0);
    }

    public int getDisplayDuration() {
        return Hawk.get("字幕显示时长", 0);
    }

    public int getSubtitleOffset() {
        // The main and secondary subtitle offsets are kept under separate keys, each 0 by default.
        return Hawk.get("字幕偏移", 0);
    }

    public void setSubtitleOffset(int offset) {
        Hawk.put("字幕偏移", offset);
    }

    public int getSecondaryOffset() {
        return Hawk.get("字幕副偏移", 0);
    }

    public void setSecondaryOffset(int offset) {
        Hawk.put("字幕副偏移", offset);
    }

    public int getFillColorIndex() {
        // The fill and stroke colours are stored as indexes, both 0 by default.
        return Hawk.get("subtitleTextColor", 0);
    }

    public void setFillColorIndex(int index) {
        Hawk.put("subtitleTextColor", index);
    }

    public int getStrokeColorIndex() {
        return Hawk.get("subtitleEdgeColor", 0);
    }

    public void setStrokeColorIndex(int index) {
        Hawk.put("subtitleEdgeColor", index);
    }
}
