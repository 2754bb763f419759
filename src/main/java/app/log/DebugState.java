/*
 * Process-wide state and helpers shared by the live screen's dialogs, subtitle display and speech
 * recognition. Subtitles: the translation languages, engines and colour tables, the style read from
 * the settings (refresh bumps renderToken), cue building, and showing or clearing cues on the live
 * SubtitleView, with player cues passed through the translator when translation is on. Speech:
 * starting, stopping and restarting RealtimeAsrController from the settings. Dialogs: the gate
 * that decides whether a showing dialog acts on a bus event, click actions on empty states, the
 * script-debug log and editor snapshot, the cast snapshot, the push list, remembered tracks and
 * the activity stack.
 */
package app.log;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.View;

import androidx.media3.ui.SubtitleView;

import app.asr.RealtimeAsrController;
import app.event.MessageEvent;
import app.model.PlayerSettings;
import app.runtime.AppConfig;
import app.runtime.ProbeWorker;
import app.runtime.ScreenSizeHelper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import store.SubtitleCue;

public final class DebugState {
    public static final String[] languages = {"zh-CN", "zh-TW", "en", "ja", "ko", "fr", "de", "es", "ru", "ar", "th", "vi"};
    public static final String[] languageNames = {"简体中文", "繁体中文", "英语", "日语", "韩语", "法语", "德语", "西班牙语", "俄语", "阿拉伯语", "泰语", "越南语"};
    public static final String[] engineNames = {"有道翻译", "必应翻译", "MyMemory", "谷歌翻译", "大模型翻译", "腾讯翻译", "百度翻译", "MTran"};
    public static final int[] fillColors = {
            0xFFFFFFFF, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336,
            0xFFE91E63, 0xFFFF80AB, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFFB0BEC5, 0xFF424242, 0xFF000000};
    public static final int[] strokeColors = {
            0xFF000000, 0xFF212121, 0xFF424242, 0xFF616161, 0xFF9E9E9E, 0xFFFFFFFF,
            0xFF3E2723, 0xFF1A237E, 0xFF0D47A1, 0xFF01579B, 0xFF006064, 0xFF004D40,
            0xFF1B5E20, 0xFF33691E, 0xFF827717, 0xFFF57F17, 0xFFE65100, 0xFFBF360C,
            0xFFB71C1C, 0xFF880E4F, 0xFF4A148C, 0xFF311B92, 0xFF263238, 0xFF37474F};

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Stack<Activity> activityStack = new Stack<>();

    // Subtitle style and display state
    public static volatile int renderToken;
    public static int fillColor = fillColors[0];
    public static int strokeColor = strokeColors[0];
    public static float textSize;
    public static volatile int activeSessionId;
    public static volatile boolean cuesVisible;
    public static volatile boolean streamCuesShown;

    // Script debugger state
    public static String lastPath = "";
    public static String lastCode = "";
    public static long version;
    public static int lineCount;
    public static String status = "";
    public static boolean running;
    public static boolean editable;
    public static final StringBuilder pendingLog = new StringBuilder();
    public static Runnable pendingTask;
    public static int generation;

    // Cast state
    public static String castUrl = "";
    public static String castTitle = "";
    public static boolean casting;

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLargeScreen() {
        return Math.max(ScreenSizeHelper.screenWidth, ScreenSizeHelper.screenHeight) >= 1920;
    }

    /**
     * Re-reads the subtitle style from the settings; renderToken changes so that restyle tasks
     * queued for the old style give way.
     */
    public static void refresh() {
        AppConfig cfg = AppConfig.getInstance();
        int fillIdx = cfg.getFillColorIndex();
        int strokeIdx = cfg.getStrokeColorIndex();
        fillColor = fillIdx >= 0 && fillIdx < fillColors.length ? fillColors[fillIdx] : fillColors[0];
        strokeColor = strokeIdx >= 0 && strokeIdx < strokeColors.length ? strokeColors[strokeIdx] : strokeColors[0];
        textSize = AppConfig.getInstance().getSubtitleSize();
        renderToken++;
    }

    /**
     * Styles a subtitle view with the saved colours and size and raises it by the saved offset.
     * The override, when given, carries unsaved preview values that the caller applies itself.
     */
    public static void applyStyle(SubtitleView view, Object override) {
        refresh();
        view.setStyle(fillColor, strokeColor, textSize);
        adjustSubtitleView(view, AppConfig.getInstance().getSecondaryOffset());
    }

    public static void adjustSubtitleView(View view, int offset) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setTranslationY(-offset * density);
    }

    /**
     * A bottom-centred cue on the given line counted up from the bottom (-1 is the last line).
     */
    public static SubtitleCue cueAt(CharSequence text, int line) {
        return new SubtitleCue(text, Layout.Alignment.ALIGN_CENTER, null, null,
                line, 1, 2,
                0.5f, 1, textSize > 0 ? 2 : Integer.MIN_VALUE,
                textSize > 0 ? textSize : -3.4028235E38f, -3.4028235E38f, -3.4028235E38f,
                false, -16777216, Integer.MIN_VALUE, 0.0f, 0);
    }

    public static SubtitleCue makeCue(String text) {
        return cueAt(text, -1);
    }

    public static List<SubtitleCue> buildCues(List<String> lines) {
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        int n = lines.size();
        for (int i = 0; i < n; i++) {
            String line = lines.get(i);
            if (line != null && !line.isEmpty()) {
                cues.add(cueAt(line, i - n));
            }
        }
        return cues;
    }

    /**
     * Pairs each original with its translation in one two-line cue; a translation that is empty,
     * equal to the original or unusable for the target language leaves the original alone.
     */
    public static List<SubtitleCue> buildCues(List<String> originals, List<String> translations) {
        ArrayList<String> lines = new ArrayList<>();
        String target = targetLanguage();
        for (int i = 0; i < originals.size(); i++) {
            String original = originals.get(i);
            String translated = i < translations.size() ? translations.get(i) : null;
            if (translated != null && !translated.isEmpty() && !translated.equals(original)
                    && SubtitleTranslator.isUsableTranslation(original, translated, target)) {
                lines.add(original + "\n" + translated);
            } else {
                lines.add(original);
            }
        }
        return buildCues(lines);
    }

    public static String targetLanguage() {
        int index = AppConfig.getInstance().getTranslationIndex();
        return index >= 0 && index < languages.length ? languages[index] : languages[0];
    }

    /**
     * Shows cues from the player on the live subtitle view; with translation on, the texts also go
     * to the translator and CueApplier replaces them with both languages when the result is usable.
     */
    public static void showSubtitles(List cues) {
        int session = ++activeSessionId;
        streamCuesShown = true;
        SubtitleView view = LivePlayActivity.subtitleView;
        if (view == null) {
            return;
        }
        applyStyle(view, null);
        view.setCues(cues);
        view.setVisibility(View.VISIBLE);
        cuesVisible = true;
        if (!AppConfig.getInstance().isTranslationEnabled()) {
            return;
        }
        ArrayList<String> texts = new ArrayList<>();
        for (Object cue : cues) {
            CharSequence text = ((SubtitleCue) cue).text;
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (texts.isEmpty()) {
            return;
        }
        String target = targetLanguage();
        int request = SubtitleTranslator.requestSeq.incrementAndGet();
        SubtitleTranslator.executor.execute(new TranslateTask(texts, request, target,
                AppConfig.getInstance().getTranslateMode(), new CueApplier(target, session, request, texts)));
    }

    public static void clearSubtitles() {
        activeSessionId++;
        streamCuesShown = false;
        cuesVisible = false;
        SubtitleView view = LivePlayActivity.subtitleView;
        if (view != null) {
            view.setCues(Collections.emptyList());
        }
    }

    public static void hideSubtitles() {
        clearSubtitles();
        SubtitleView view = LivePlayActivity.subtitleView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True while the player shows its own subtitle cues; speech text then gives way to them.
     */
    public static boolean yieldCue() {
        return streamCuesShown;
    }

    /**
     * Clears recognized speech from the live subtitle view (the player's own cues stay).
     */
    public static void resetAsrSession() {
        if (streamCuesShown) {
            return;
        }
        SubtitleView view = LivePlayActivity.subtitleView;
        if (view != null) {
            view.setCues(Collections.emptyList());
        }
        cuesVisible = false;
    }

    /**
     * Starts or stops on-device speech recognition to match the saved switch.
     */
    public static void syncEdgeSpeech() {
        RealtimeAsrController.INSTANCE.setRecording(AppConfig.getInstance().localSpeechEnabled);
    }

    public static void restartRecognition() {
        if (RealtimeAsrController.INSTANCE.running.get()) {
            RealtimeAsrController.INSTANCE.setRecording(false);
        }
        syncEdgeSpeech();
    }

    /**
     * The selected speech model was cleared: recognition stops and its text goes away.
     */
    public static void reset() {
        RealtimeAsrController.INSTANCE.setRecording(false);
        resetAsrSession();
    }

    /**
     * Whether a showing dialog acts on a bus event: only while it is shown over a live activity,
     * and an event sent from a page (its mode) only in the dialog of that page id.
     */
    public static boolean shouldHandle(Object event, int pageId, Activity activity, boolean showing) {
        return event != null && showing && activity != null && !activity.isFinishing()
                && (((MessageEvent) event).mode < 0 || ((MessageEvent) event).mode == pageId);
    }

    public static void bindAction(View logoView, View hintView, int pageId, Activity activity, Runnable action) {
        View.OnClickListener listener = v -> {
            if (!activity.isFinishing()) {
                action.run();
            }
        };
        logoView.setOnClickListener(listener);
        hintView.setOnClickListener(listener);
    }

    public static void setupEmptyState(View imageView, View textView, int pageId, Activity activity, Runnable action) {
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        bindAction(imageView, textView, pageId, activity, action);
    }

    public static void logClick(View view) {
        String name;
        try {
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            name = String.valueOf(view.getId());
        }
        LiveOpLogger.logInfo("ui", "click " + name);
    }

    /**
     * Remembers a track choice under the player's track memory key.
     */
    public static void saveTrack(String key, PlayerSettings item, boolean selected) {
        try {
            JSONObject o = new JSONObject();
            o.put("kind", item.brightness);
            o.put("index", item.index);
            o.put("title", item.title);
            o.put("selected", selected);
            Hawk.put(key, o.toString());
        } catch (JSONException ignored) {
        }
    }

    public static String encodeHeaders(Map<String, String> headers) {
        return new JSONObject(headers).toString();
    }

    /**
     * Adds an entry to the stored push list unless its URL is already there; the result's "ok"
     * tells whether the list holds it now.
     */
    public static synchronized JSONObject submit(String name, String url, boolean toFront) {
        JSONObject result = new JSONObject();
        try {
            JSONArray list = new JSONArray(Hawk.get("推送列表", "[]"));
            boolean found = false;
            for (int i = 0; i < list.length(); i++) {
                if (url.equals(list.getJSONObject(i).optString("url"))) {
                    found = true;
                }
            }
            if (!found) {
                JSONObject item = new JSONObject();
                item.put("name", name);
                item.put("url", url);
                JSONArray updated = new JSONArray();
                if (toFront) {
                    updated.put(item);
                }
                for (int i = 0; i < list.length(); i++) {
                    updated.put(list.get(i));
                }
                if (!toFront) {
                    updated.put(item);
                }
                list = updated;
                Hawk.put("推送列表", list.toString());
            }
            result.put("ok", true);
            result.put("count", list.length());
        } catch (JSONException e) {
            try {
                result.put("ok", false);
                result.put("error", e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    public static JSONObject addToPushList(String name, String url, String target) {
        JSONObject result = submit(name, url, false);
        try {
            result.put("target", target);
        } catch (JSONException ignored) {
        }
        return result;
    }

    // Script debugger

    /**
     * Collects a log line; lines are written to the operation log in batches half a second apart.
     */
    public static synchronized void log(String line) {
        pendingLog.append(line).append('\n');
        if (pendingTask == null) {
            pendingTask = new ProbeWorker(generation, 1);
            mainHandler.postDelayed(pendingTask, 500L);
        }
    }

    public static synchronized void flush() {
        if (pendingLog.length() == 0) {
            return;
        }
        String text = pendingLog.toString().trim();
        pendingLog.setLength(0);
        LiveOpLogger.logInfo("script", text);
    }

    /**
     * Drops unwritten lines; a flush already queued belongs to the old generation and does nothing.
     */
    public static synchronized void clear() {
        pendingLog.setLength(0);
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        generation++;
    }

    public static synchronized void clearState() {
        clear();
        lastPath = "";
        lastCode = "";
        version++;
        lineCount = 0;
        status = "";
        running = false;
    }

    public static synchronized void update(int lines, String state, boolean isRunning, boolean isEditable) {
        lineCount = lines;
        status = state;
        running = isRunning;
        editable = isEditable;
    }

    public static synchronized void update(String title, String url, boolean active) {
        castTitle = title;
        castUrl = url;
        casting = active;
    }
}
