/*
 * The app's local HTTP server (NanoHTTPD), one shared instance. It serves files below the storage
 * root at /file/<path> (with byte ranges, for DLNA renderers), relays a remote stream with its
 * request headers at /cast/proxy?url=…&h=<JSON headers> (playlists are rewritten so their entries
 * go through the relay too), and hands the m3u8 a script left pending in value (a ChannelFlags) to
 * the player at /ku9/script-ts/… and /ku9/ts-js/…. It is also the phone control page (assets
 * index.html at /): /push posts a form field to the showing dialog as a MessageEvent, /settings
 * stores changed settings and has the live screen re-apply them (app.asr.DispatchTask's default
 * branch), /command and /search are the remote commands of ChannelSearch and
 * LivePlayActivity.handleJson, /asr downloads a speech model, /cache clears a named cache and
 * /backup restores a backup (MaintenanceTask 9 and 10). Starting it records the port and the
 * loopback address in ChannelFlags. The obfuscated build also reused this name for a search-bar
 * listener (owner) and a Glide loader factory (the int constructor).
 */
package app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.asr.AsrModelManager;
import app.asr.DispatchTask;
import app.event.MessageEvent;
import app.live.ui.InputWatchers;
import app.live.ui.MaintenanceTask;
import app.runtime.AppPaths;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecoderFactory extends NanoHTTPD {
    private static DecoderFactory instance;
    private static OkHttpClient client;

    /** The settings page's keys whose value the app reads under another Hawk key. */
    private static final Map<String, String> SETTING_KEYS = Map.ofEntries(
        Map.entry("subtitleTranslate", "字幕翻译"),
        Map.entry("subtitleTranslateLang", "字幕翻译语言"),
        Map.entry("subtitleTranslateEngine", "字幕翻译引擎"),
        Map.entry("subtitleBaiduAppId", "字幕百度AppId"),
        Map.entry("subtitleBaiduSecretKey", "字幕百度SecretKey"),
        Map.entry("subtitleTencentSecretId", "字幕腾讯SecretId"),
        Map.entry("subtitleTencentSecretKey", "字幕腾讯SecretKey"),
        Map.entry("subtitleMtranUrl", "字幕MTranUrl"),
        Map.entry("subtitleMtranToken", "字幕MTranToken"),
        Map.entry("subtitleLlmApiKey", "字幕大模型密钥"),
        Map.entry("subtitleLlmModel", "字幕大模型型号"),
        Map.entry("subtitleLlmBaseUrl", "字幕大模型地址"),
        Map.entry("subtitleLlmWhisperModel", "字幕Whisper型号"),
        Map.entry("subtitleAsrModel", "字幕识别模型"),
        Map.entry("subtitleAsrSilence", "字幕识别静音"),
        Map.entry("subtitleAsrVad", "字幕识别VAD"),
        Map.entry("subtitleEdgeSpeech", "字幕端侧语音"),
        Map.entry("subtitleSameLangDual", "字幕同语显示"),
        Map.entry("playScale", "画面比例"),
        Map.entry("playType", "解码方式"),
        Map.entry("fccEnabled", "FCC开关"),
        Map.entry("themeSelect", "主题切换"),
        Map.entry("backgroundThemeSelect", "背景色系"));

    /** The settings page's keys whose stored value the app reads as a switch. */
    private static final Set<String> SWITCH_KEYS = Set.of("subtitleTranslate", "subtitleEdgeSpeech",
        "subtitleSameLangDual", "proxyRtpGlobal", "proxyRtspGlobal", "fccEnabled", "audioWallpaper", "imageCache",
        "iconInitial", "hideNumber", "closeEpg", "hideChannelLogo");

    /** The settings page's keys whose stored value the app reads as a number. */
    private static final Set<String> NUMBER_KEYS = Set.of("subtitleTranslateLang", "subtitleTranslateEngine",
        "subtitleAsrSilence", "subtitleAsrVad", "subtitleSize", "subtitleEdgeColor", "subtitleTextColor", "playScale",
        "playType", "playRender", "proxyRtpExo", "proxyRtpIjk", "proxyRtpMpv", "proxyRtpSys", "proxyRtspExo",
        "proxyRtspIjk", "proxyRtspMpv", "proxyRtspSys", "fccType", "backgroundThemeSelect", "bottomWidth",
        "listUiStyle", "themeSelect", "webView");

    public final ChannelFlags value = new ChannelFlags();
    public Object owner;
    public final int kind;

    public DecoderFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    public static synchronized DecoderFactory getInstance() {
        if (instance == null) {
            instance = new DecoderFactory(0);
        }
        return instance;
    }

    @Override
    public synchronized void start() throws IOException {
        if (isAlive()) {
            return;
        }
        super.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        ChannelFlags.port = getListeningPort();
        ChannelFlags.serverAddress = "http://127.0.0.1:" + ChannelFlags.port;
        Log.i("DecoderFactory", "local server on port " + ChannelFlags.port);
    }

    public void ensureStarted() {
        try {
            start();
        } catch (IOException e) {
            Log.e("DecoderFactory", "local server failed to start", e);
        }
    }

    /** The address other devices on the network reach the server at; "" while it is stopped. */
    public String getUrl() {
        if (!isAlive()) {
            return "";
        }
        return "http://" + ChannelFlags.getIpAddress(App.getInstance()) + ":" + getListeningPort();
    }

    public String getBaseUrl() {
        String url = getUrl();
        return url.isEmpty() ? url : url + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(new HashMap<>());
            }
            Map<String, String> parms = session.getParms();
            if (uri.startsWith("/file/") && !uri.contains("..")) {
                return serveFile(new File(AppPaths.rootDir, uri.substring(6)), session.getHeaders().get("range"));
            }
            if (uri.equals("/cast/proxy")) {
                return proxy(parms.get("url"), parms.get("h"), session.getHeaders().get("range"));
            }
            if (uri.startsWith("/ku9/script-ts/") || uri.startsWith("/ku9/ts-js/")) {
                synchronized (value) {
                    if (value.hasPendingM3u8) {
                        return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", value.pendingM3u8);
                    }
                }
            }
            switch (uri) {
                case "/":
                    return newChunkedResponse(Response.Status.OK, MIME_HTML, App.getInstance().getAssets().open("index.html"));
                case "/push":
                    push(Integer.parseInt(parms.get("type")), parms.get("page"), parms.get("value"));
                    return newFixedLengthResponse("ok");
                case "/settings":
                    applySettings(session.getParameters().get("key"), session.getParameters().get("value"));
                    return newFixedLengthResponse("ok");
                case "/command": {
                    JSONObject json = new JSONObject();
                    for (Map.Entry<String, String> entry : parms.entrySet()) {
                        String text = entry.getValue();
                        json.put(entry.getKey(), text.startsWith("{") ? new JSONObject(text) : text);
                    }
                    if (json.has("url")) {
                        LivePlayActivity.handleJson(json);
                        return newFixedLengthResponse("ok");
                    }
                    return newFixedLengthResponse(Response.Status.OK, "application/json", ChannelSearch.handleRemoteCommand(json).toString());
                }
                case "/search":
                    return newFixedLengthResponse(Response.Status.OK, "application/json", ChannelSearch.searchChannels(parms.get("q")).toString());
                case "/asr":
                    AsrModelManager.startDownload(App.getInstance(), parms.get("id"));
                    return newFixedLengthResponse("ok");
                case "/cache":
                    new MaintenanceTask(parms.get("name"), 9).run();
                    return newFixedLengthResponse("ok");
                case "/backup":
                    new MaintenanceTask(parms.get("name"), 10).run();
                    return newFixedLengthResponse("ok");
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    // One field of a phone's form, posted to the dialogs that subscribe: the page id that it was
    // sent from goes in mode (the page that the TV shows when it names none); types 21, 25 and 26
    // carry a number, 27 a switch, the others text.
    private static void push(int type, String page, String text) {
        Object payload = text;
        if (type == 21 || type == 25 || type == 26) {
            payload = Integer.valueOf(text.trim());
        } else if (type == 27) {
            payload = Boolean.valueOf(text);
        }
        MessageEvent event = new MessageEvent(type, payload);
        event.mode = TextUtils.isEmpty(page) ? InputWatchers.pageState : Integer.parseInt(page);
        EventBus.getDefault().post(event);
    }

    // Stores each changed setting where the app reads it, in the type that the app reads there
    // (a list of names split at commas, a switch, a number; text for the others, and for the keys
    // that nothing reads), then has the live screen re-apply the changed keys. A value that can't
    // be read so fails the request before anything is stored.
    private static void applySettings(List<String> keys, List<String> values) {
        Map<String, Object> settings = new LinkedHashMap<>();
        JSONArray changed = new JSONArray();
        for (int i = 0; i < keys.size(); i++) {
            String text = values != null && i < values.size() ? values.get(i) : "";
            Object setting = text;
            if (keys.get(i).equals("shortcutsMenu")) {
                setting = new ArrayList<>(text.isEmpty() ? List.of() : Arrays.asList(text.split("\\s*,\\s*")));
            } else if (SWITCH_KEYS.contains(keys.get(i))) {
                if (!text.matches("true|false")) {
                    throw new IllegalArgumentException(keys.get(i) + " is true or false, not \"" + text + "\"");
                }
                setting = Boolean.valueOf(text);
            } else if (NUMBER_KEYS.contains(keys.get(i))) {
                setting = Integer.valueOf(text.trim());
            }
            settings.put(SETTING_KEYS.getOrDefault(keys.get(i), keys.get(i)), setting);
            changed.put(keys.get(i));
        }
        for (Map.Entry<String, Object> setting : settings.entrySet()) {
            Hawk.put(setting.getKey(), setting.getValue());
        }
        LivePlayActivity activity = LivePlayActivity.getInstance();
        if (activity != null) {
            activity.runOnUiThread(new DispatchTask(changed, activity, 29));
        }
    }

    private static Response serveFile(File file, String range) throws IOException {
        if (!file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        long length = file.length();
        String mime = getMimeTypeForFile(file.getName());
        if (range == null || !range.startsWith("bytes=")) {
            Response response = newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), length);
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        }
        String[] bounds = range.substring(6).split("-", 2);
        long start;
        long end = length - 1;
        if (bounds[0].trim().isEmpty()) {
            // "bytes=-500" asks for the last 500 bytes.
            start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
        } else {
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
        }
        InputStream in = new FileInputStream(file);
        in.skip(start);
        Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, end - start + 1);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        return response;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private Response proxy(String url, String headers, String range) throws IOException, JSONException {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(headers)) {
            JSONObject json = new JSONObject(headers);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.header(key, json.optString(key));
            }
        }
        if (range != null) {
            builder.header("Range", range);
        }
        okhttp3.Response upstream = client().newCall(builder.build()).execute();
        ResponseBody body = upstream.body();
        String mime = upstream.header("Content-Type", "application/octet-stream");
        if (mime.toLowerCase().contains("mpegurl") || url.contains(".m3u8")) {
            String text = body.string();
            HttpUrl base = upstream.request().url();
            upstream.close();
            return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", rewritePlaylist(text, base, headers));
        }
        Response.Status status = Response.Status.lookup(upstream.code());
        Response response = newFixedLengthResponse(status != null ? status : Response.Status.OK, mime, body.byteStream(), body.contentLength());
        for (String name : new String[]{"Content-Range", "Accept-Ranges"}) {
            String header = upstream.header(name);
            if (header != null) {
                response.addHeader(name, header);
            }
        }
        return response;
    }

    // Points each media line of a playlist, resolved against its own URL, back at /cast/proxy with
    // the same headers, so the renderer fetches segments and variants through the relay as well.
    private String rewritePlaylist(String text, HttpUrl base, String headers) {
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                HttpUrl resolved = base.resolve(trimmed);
                if (resolved != null) {
                    line = getBaseUrl() + "cast/proxy?url=" + Uri.encode(resolved.toString())
                        + (TextUtils.isEmpty(headers) ? "" : "&h=" + Uri.encode(headers));
                }
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }
}
