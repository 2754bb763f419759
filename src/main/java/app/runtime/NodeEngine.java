package app.runtime;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.net.HttpClient;

import org.json.JSONObject;

/** Nodejs 统一脚本执行入口（http/https 拉取脚本、将参数解析为 JSON） */
public final class NodeEngine {

    /**
     * Written once inside the synchronized block; volatile makes the fully built engine visible to
     * threads that pass the unlocked null check.
     */
    public static volatile NodeEngine instance;

    /**
     * Set by initialize to the application context, which outlives any Activity, so the static
     * singleton does not keep a screen alive.
     */
    public Context appContext;

    /** 建立单例。 */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (NodeEngine.class) {
                if (instance == null) {
                    Context ctx = context.getApplicationContext();
                    NodeEngine engine = new NodeEngine();
                    engine.appContext = ctx;
                    instance = engine;
                }
            }
        }
    }

    /** 执行脚本；includeStderr 为 true 时把 stderr 一并返回。 */
    public String runScript(String scriptUrl, String argsJson, boolean includeStderr) throws IOException {
        if (appContext == null) {
            throw new IllegalStateException("NodeEngine 未初始化");
        }
        // A null URL becomes empty, which takes the local-path branch and then fails the
        // script-exists check.
        String url = scriptUrl == null ? "" : scriptUrl.trim();
        File scriptFile;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            File cached = PhpRuntimeUtils.resolveFile(url);
            if (cached != null && cached.isFile()) {
                scriptFile = cached;
            } else {
                File cacheDir = new File(AppPaths.cacheDir, "node_cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    throw new IOException("无法创建 Nodejs 缓存目录");
                }
                String baseName = PhpRuntimeUtils.getBaseName(url);
                if (TextUtils.isEmpty(baseName)) baseName = "remote";
                // Characters other than letters, digits, dot, underscore and hyphen become
                // underscores, so "my script.js" becomes "my_script.js". The whole URL's hash is
                // appended in hex, so URLs that share a base name usually map to different files.
                baseName = baseName.replaceAll("[^a-zA-Z0-9._-]", "_");
                int hash = url.hashCode();
                File cacheFile = new File(cacheDir, baseName + "_" + Integer.toHexString(hash) + ".js");
                // A non-empty cached copy is reused only while script caching is enabled;
                // otherwise the script is downloaded again and overwrites the file.
                if (AppConfig.getInstance().isScriptCacheEnabled() && cacheFile.isFile() && cacheFile.length() > 0) {
                    scriptFile = cacheFile;
                } else {
                    String code = HttpClient.fetch(url, null);
                    if (TextUtils.isEmpty(code)) {
                        throw new IOException("脚本下载失败（内容为空或网络异常）");
                    }
                    try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                        fos.write(code.getBytes(StandardCharsets.UTF_8));
                    }
                    scriptFile = cacheFile;
                }
            }
        } else {
            if (url.startsWith("file:///")) {
                url = url.substring(7);
            } else if (url.startsWith("file://")) {
                url = url.substring(6);
            }
            scriptFile = new File(url);
        }
        // The argument string is parsed as a URL: its query parameters, plus a url entry holding
        // the whole string, become the JSON handed to the script.
        String argsJsonStr = PhpEngine.parseUrlParams(argsJson).toString();
        String start;
        String result;
        String combined;
        boolean ubuntuOff;
        // If reading the setting throws, the environment counts as enabled and the checks below
        // decide.
        try {
            ubuntuOff = !AppConfig.getInstance().isNodeRunEnabled();
        } catch (Throwable ignored) {
            ubuntuOff = false;
        }
        if (ubuntuOff) {
            throw new IOException("Nodejs 环境已关闭，请在「Nodejs设置」打开「环境开」");
        }
        if (!NodeRuntime.isRuntimeReady(appContext)) {
            throw new IOException("Nodejs 未安装，请到「更多管理 → 运行工具 → Nodejs设置」安装");
        }
        if (!scriptFile.isFile()) {
            throw new IOException("脚本不存在");
        }
        File runner = NodeRuntime.ensureRunner(appContext);
        String js = TextUtils.isEmpty(argsJsonStr) ? "{}" : argsJsonStr;
        // Defaults to "auto". A non-blank __method parameter replaces it, so "?__method=main"
        // passes "main"; JSON that fails to parse keeps the default.
        String func = "auto";
        try {
            String f = new JSONObject(js).optString("__method", "");
            if (!TextUtils.isEmpty(f)) func = f.trim();
        } catch (Throwable ignored) {}
        // The script runs from its own folder when that folder holds node_modules, so packages
        // installed beside it resolve; otherwise it runs from the runtime directory.
        File workDir = NodeRuntime.runtimeDir(appContext);
        File rootCanonical = scriptFile.getParentFile();
        if (rootCanonical != null && rootCanonical.isDirectory() && new File(rootCanonical, "node_modules").isDirectory()) {
            workDir = rootCanonical;
        }
        // In Ubuntu mode every argument is shell-quoted into one command line. A null result
        // becomes an empty string, and includeStderr has no effect on this path.
        if (NodeRuntime.isUbuntuMode(appContext)) {
            String cmd = "node " + Python3Runtime.shellQuote(runner.getAbsolutePath())
                    + " " + Python3Runtime.shellQuote(scriptFile.getAbsolutePath())
                    + " " + Python3Runtime.shellQuote(func)
                    + " " + Python3Runtime.shellQuote(js);
            String ubuntuStr = Python3Runtime.runInUbuntu(appContext, cmd, 45, workDir);
            if (ubuntuStr == null) return "";
            start = ubuntuStr;
        } else {
            File nodeBin = NodeRuntime.nodeBinary(appContext);
            NodeRuntime.makeExecutable(nodeBin);
            ArrayList<String> cmd = new ArrayList<String>();
            cmd.add(nodeBin.getAbsolutePath());
            cmd.add(runner.getAbsolutePath());
            cmd.add(scriptFile.getAbsolutePath());
            cmd.add(func);
            cmd.add(js);
            String[] out = NodeRuntime.execCapture(appContext, workDir, nodeBin, cmd, 45);
            result = out[0];
            combined = out[1];
            // With includeStderr false, or with out[1] empty, only out[0] is returned. Otherwise
            // out[1], a newline and out[0] go to joinThree, or out[1] is returned alone when
            // out[0] is empty.
            if (!includeStderr || TextUtils.isEmpty(combined)) {
                return result;
            }
            if (!TextUtils.isEmpty(result)) {
                return androidx.activity.result.ResultUtils.joinThree(combined, "\n", result);
            }
            start = combined;
        }
        return start;
    }

}
