/*
 * Runs one of two jobs for the live-TV screen on whichever thread executes it. Kind 0 treats
 * keyword as a logo source, which is either plain text parsed by BusHolder or a script run by one
 * of five engines. It then fetches the resulting URL or local file and stores the image bytes
 * under text through ImageCache. Any other kind is a voice channel switch. It finds a running
 * LivePlayActivity in DebugState.activityStack and calls PlayerLauncher.launch. Otherwise it
 * stores a pending keyword in PlayerLauncher and starts the activity so it can pick the keyword
 * up.
 */
package app.log;

import app.js.bridge.BusHolder;
import app.runtime.ZalreVexRunner;
import app.runtime.NodeEngine;
import app.runtime.PhpEngine;
import app.runtime.PhpRuntimeUtils;
import app.runtime.PythonBridge;
import app.runtime.ScriptEngine;
import app.runtime.ToastUtils;
import app.runtime.TypedWrapper;
import app.text.PathBuilder;
import app.voice.PlayerLauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The constructor's int picks the job (0 for logo, anything else for voice switch). The two
 * strings are keyword and text.
 */
public final class VoiceChannelTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String keyword;
    public final String text;

    public VoiceChannelTask(int i, Context context, String str, String str2) {
        this.kind = i;
        this.context = context;
        this.keyword = str;
        this.text = str2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.text;
        switch (i) {
            case 0: {
                // Resolve the source (plain or script), then fetch the image and store it under the text key.
                Context context = this.context;
                HashMap scriptCache = ZalreVexRunner.scriptCache;
                String source = this.keyword;
                boolean saved = false;
                BusHolder parsed;
                if (!TextUtils.isEmpty(source)) {
                    String trimmed = source.trim();
                    if (!PhpRuntimeUtils.isRuntimeUrl2(trimmed)) {
                        if (!TextUtils.isEmpty(trimmed)) {
                            parsed = BusHolder.parse(trimmed.trim(), null, false);
                        } else {
                            parsed = null;
                        }
                    } else {
                        String scriptName = PhpRuntimeUtils.getBaseName(trimmed);
                        try {
                            ScriptEngine.initialize(context.getApplicationContext());
                            PythonBridge.init(context.getApplicationContext());
                            // All five engines are set up before the source is resolved, whichever
                            // engine is chosen below.
                            PhpEngine.initialize(context.getApplicationContext());
                            NodeEngine.initialize(context.getApplicationContext());
                            TypedWrapper.initialize(context.getApplicationContext());
                            // A null result means the script could not be resolved, and the logo
                            // is then recorded as missing. Otherwise element 0 is the entry name
                            // passed to the JS engine and element 1 is the script's path or URL.
                            String[] parts = ZalreVexRunner.resolveScriptPaths(trimmed);
                            if (parts != null) {
                                String entry = parts[0];
                                String code = parts[1];
                                String output;
                                if (trimmed.contains("ku9/php/") || trimmed.toLowerCase().startsWith("php://")) {
                                    output = PhpEngine.instance.runPhpScript(code, trimmed);
                                } else if (trimmed.contains("ku9/nodejs/") || trimmed.contains("ku9/node/")
                                        || trimmed.toLowerCase().startsWith("nodejs://")
                                        || trimmed.toLowerCase().startsWith("node://")) {
                                    output = NodeEngine.instance.runScript(code, trimmed, false);
                                } else if (trimmed.contains("ku9/python3/")
                                        || trimmed.toLowerCase().startsWith("python3://")
                                        || trimmed.toLowerCase().startsWith("python://")) {
                                    output = TypedWrapper.instance.runPythonScript(code, trimmed);
                                } else if (trimmed.contains("ku9/py/") || trimmed.toLowerCase().startsWith("py://")) {
                                    output = PythonBridge.instance.parse(code, trimmed);
                                } else {
                                    String normalized = PhpRuntimeUtils.fetchCachedUrl(code, null);
                                    output = ScriptEngine.instance.runScript(ScriptEngine.buildMainScript(normalized, trimmed), entry, false);
                                }
                                parsed = BusHolder.fromOutput(output, scriptName);
                            } else {
                                parsed = null;
                            }
                        } catch (Exception e) {
                            // A script failure is reported with the script name and leaves parsed
                            // null, so the logo is recorded as missing rather than the job
                            // failing.
                            androidx.activity.result.ResultUtils.appendMessageAndShow(e, PathBuilder.concat(scriptName, "背景脚本执行失败 "), 1);
                            parsed = null;
                        }
                    }
                } else {
                    parsed = null;
                }
                if (parsed != null) {
                    String url = (String) parsed.url;
                    if (!TextUtils.isEmpty(url)) {
                        if (!TextUtils.isEmpty(str)) {
                            // A URL counts as remote unless it starts with "file:" or is an
                            // absolute path. Protocol-relative "//host/a.png" is therefore fetched
                            // over HTTP, while "/sdcard/a.png" is read from disk.
                            if (!url.startsWith("file:") && (!url.startsWith("/") || url.startsWith("//"))) {
                                Request.Builder builder = new Request.Builder();
                                builder.url(url.startsWith("//") ? "http:" + url : url);
                                Map headers = (Map) parsed.headers;
                                if (headers != null) {
                                    // Header entries with a null key, an empty key or a null value
                                    // are skipped.
                                    for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                                        if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey()) && entry.getValue() != null) {
                                            builder.header((String) entry.getKey(), (String) entry.getValue());
                                        }
                                    }
                                }
                                try (Response response = androidx.fragment.app.x_2.A().newCall(builder.build()).execute()) {
                                    if (response.isSuccessful()) {
                                        ResponseBody body = response.body();
                                        if (body != null) {
                                            byte[] bytes = body.bytes();
                                            // Bodies under 24 bytes, or bytes ImageCache does not
                                            // recognise as an image, are never saved.
                                            if (bytes.length >= 24 && ImageCache.isImageBytes(bytes)) {
                                                saved = ImageCache.saveLogo(str, bytes);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e2) {
                                    // Running out of memory while reading the body clears the
                                    // image caches instead of crashing the job.
                                    ImageCache.clearCaches();
                                }
                            } else {
                                try {
                                    if (url.startsWith("file:///")) {
                                        url = url.substring(8);
                                    } else if (url.startsWith("file://")) {
                                        url = url.substring(7);
                                    }
                                    File file = new File(url);
                                    if (file.exists() && file.isFile() && file.length() >= 24L) {
                                        // The loop below handles partial reads. If the file ends
                                        // early, offset stays short and the bytes are rejected.
                                        int length = (int) file.length();
                                        byte[] bytes = new byte[length];
                                        int offset = 0;
                                        try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                            while (offset < length) {
                                                int read = fileInputStream.read(bytes, offset, length - offset);
                                                if (read < 0) {
                                                    break;
                                                }
                                                offset += read;
                                            }
                                        }
                                        if (offset >= length && ImageCache.isImageBytes(bytes)) {
                                            saved = ImageCache.saveLogo(str, bytes);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Every path that does not store a logo, including an empty text key, ends
                        // in deleteStaleFiles(null, text), which removes any old logo for it.
                        if (!saved) {
                            ImageCache.deleteStaleFiles(null, str);
                        }
                        return;
                    }
                }
                ImageCache.deleteStaleFiles(null, str);
                return;
            }
            default:
                Context context2 = this.context;
                String keyword = this.keyword;
                Context appContext = context2.getApplicationContext();
                LivePlayActivity instance = null;
                try {
                    // Searches the activity stack for an exact LivePlayActivity class match. If
                    // there is none, it checks the top activity. A null stack makes lastElement
                    // throw, which is caught, leaving instance null.
                    AbstractCollection stack = DebugState.activityStack;
                    Activity activity;
                    if (stack != null) {
                        Iterator iterator = stack.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                activity = null;
                                break;
                            }
                            Object next = iterator.next();
                            activity = (Activity) next;
                            if (activity.getClass().equals(LivePlayActivity.class)) {
                                break;
                            }
                        }
                    } else {
                        activity = null;
                    }
                    if (activity == null) {
                        Activity top = DebugState.activityStack.lastElement();
                        if (top instanceof LivePlayActivity) {
                            instance = (LivePlayActivity) top;
                        }
                    } else if (activity instanceof LivePlayActivity) {
                        instance = (LivePlayActivity) activity;
                    }
                } catch (Throwable ignored) {
                }
                // A finishing activity is treated as absent, so the switch goes through the
                // pending keyword instead.
                if (instance != null && !instance.isFinishing()) {
                    PlayerLauncher.launch(instance, keyword, str);
                } else {
                    // Text is preferred over keyword. If both are empty, pendingKeyword keeps
                    // whatever it held before, and that older value is the one put in the intent.
                    if (!TextUtils.isEmpty(str)) {
                        PlayerLauncher.pendingKeyword = str;
                    } else if (!TextUtils.isEmpty(keyword)) {
                        PlayerLauncher.pendingKeyword = keyword;
                    }
                    try {
                        Intent intent = new Intent(appContext, LivePlayActivity.class);
                        // NEW_TASK is needed because the application context starts the activity.
                        // SINGLE_TOP with REORDER_TO_FRONT reuses an existing instance instead of
                        // stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        if (!TextUtils.isEmpty(PlayerLauncher.pendingKeyword)) {
                            intent.putExtra("voice_pending_keyword", PlayerLauncher.pendingKeyword);
                        }
                        appContext.startActivity(intent);
                    } catch (Throwable t) {
                        Log.w("VoiceChannel", "bring LivePlay fail: " + t.getMessage());
                        ToastUtils.show(1, "语音换台失败：请先打开直播页");
                    }
                }
        }
    }
}
