package app.runtime;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import app.net.HttpClient;

import org.json.JSONObject;

/** PHP 脚本执行入口，另负责判断图片格式的解码支持。 */
public final class PhpEngine implements m0.c_2 {
    // ======================== PHP ========================

    public static volatile PhpEngine instance;

    /**
     * Set by initialize to the application context; runPhpScript refuses to run while it is null.
     */
    public Context appContext;

    /** 建立单例。 */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (PhpEngine.class) {
                if (instance == null) {
                    Context ctx = context.getApplicationContext();
                    PhpEngine engine = new PhpEngine();
                    engine.appContext = ctx;
                    instance = engine;
                }
            }
        }
    }

    /** 执行 PHP 脚本并返回其输出。 */
    public String runPhpScript(String scriptUrl, String paramsJson) {
        try {
        if (appContext == null) {
            throw new IllegalStateException("PhpEngine 未初始化");
        }
        String url = scriptUrl == null ? "" : scriptUrl.trim();
        File scriptFile;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            File cached = PhpRuntimeUtils.resolveFile(url);
            if (cached != null && cached.isFile()) {
                scriptFile = cached;
            } else {
                File cacheDir = new File(AppPaths.cacheDir, "php_cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    throw new IOException("无法创建 PHP 缓存目录");
                }
                String baseName = PhpRuntimeUtils.getBaseName(url);
                if (TextUtils.isEmpty(baseName)) baseName = "remote";
                // Same naming as the Node cache: the sanitized base name, then "_", the URL's hash
                // in hex, and ".php".
                baseName = baseName.replaceAll("[^a-zA-Z0-9._-]", "_");
                int hash = url.hashCode();
                File cacheFile = new File(cacheDir, baseName + "_" + Integer.toHexString(hash) + ".php");
                // A non-empty cached copy is used only while script caching is enabled; otherwise
                // the script is fetched again and overwritten.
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
        // The result holds a url entry with the full argument string plus one string entry for
        // each query parameter.
        String argsJson = parseUrlParams(paramsJson).toString();

        // 脚本位于站点根目录下时，计算其相对路径
        String relativePath = null;
        try {
            if (!TextUtils.isEmpty(AppPaths.webRoot)) {
                // Canonical forms resolve symlinks and ".." segments before the prefix test.
                // Requiring a separator after the root keeps "/www2/a.php" from matching a root of
                // "/www".
                File root = new File(AppPaths.webRoot).getCanonicalFile();
                File f = scriptFile.getCanonicalFile();
                String rootPath = root.getAbsolutePath();
                String filePath = f.getAbsolutePath();
                if ((filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separatorChar) || filePath.startsWith(rootPath + "/"))
                        && f.isFile()) {
                    // For example, root "/sdcard/www" and file "/sdcard/www/api/a.php" give
                    // "api/a.php".
                    String rel = filePath.substring(rootPath.length());
                    while (rel.startsWith("/") || rel.startsWith("\\")) rel = rel.substring(1);
                    rel = rel.replace('\\', '/');
                    if (!TextUtils.isEmpty(rel)) relativePath = rel;
                }
            }
        } catch (Throwable ignored) {}

        // PHP HTTP 服务运行时，经本地 HTTP 请求执行
        boolean enableHttpProxy = true;
        // The HTTP route needs both a path under the web root and a running server. Any exception
        // while computing the path leaves relativePath null, so the script goes to the local
        // runner instead.
        if (!TextUtils.isEmpty(relativePath) && PhpRuntimeUtils.isServerRunning()) {
            if (!PhpRuntimeUtils.isServerRunning()) {
                throw new IOException("PHP HTTP 未启动");
            }
            if (TextUtils.isEmpty(relativePath)) throw new IOException("脚本路径为空");
            String rel = relativePath.replace('\\', '/');
            while (rel.startsWith("/")) rel = rel.substring(1);
            String baseUrl = PhpRuntimeUtils.getLocalUrl();
            okhttp3.HttpUrl httpUrl = null;
            try {
                httpUrl = okhttp3.HttpUrl.get(baseUrl);
            } catch (IllegalArgumentException ignored) {}
            if (httpUrl == null) {
                throw new IOException("无效 HTTP 基址");
            }
            okhttp3.HttpUrl.Builder builder = httpUrl.newBuilder();
            // addPathSegment percent-encodes each part; the empty parts that doubled slashes
            // produce are skipped.
            for (String part : rel.split("/")) {
                if (!TextUtils.isEmpty(part)) {
                    builder.addPathSegment(part);
                }
            }
            JSONObject argsObj;
            // Only string, number and boolean values become query parameters; the url entry, null
            // values and nested arrays or objects are left out. A parse error stops adding
            // parameters, but the request is still sent.
            try {
                argsObj = new JSONObject(TextUtils.isEmpty(argsJson) ? "{}" : argsJson);
                for (@SuppressWarnings("unchecked") Iterator<String> it = argsObj.keys(); it.hasNext();) {
                    String k = it.next();
                    if (TextUtils.isEmpty(k) || "url".equals(k)) continue;
                    Object v = argsObj.opt(k);
                    if (v == null || v == JSONObject.NULL) continue;
                    if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                        builder.addQueryParameter(k, String.valueOf(v));
                    }
                }
            } catch (Throwable ignored) {}
            okhttp3.HttpUrl requestUrl = builder.build();

            okhttp3.Request.Builder reqBuilder = new okhttp3.Request.Builder();
            reqBuilder.url(requestUrl);
            reqBuilder.get();
            okhttp3.Request request = reqBuilder.build();
            // Evaluates to 45000, the value passed when the client is built.
            int timeoutMs = Math.max(45000, 15000);
            // execute() runs the request synchronously on the calling thread.
            okhttp3.Response response = androidx.fragment.app.x_2.B(timeoutMs).newCall(request).execute();
            try {
                // response.request() is the last request made, so if redirects were followed, this
                // is the final host. enableHttpProxy stays true when the host is empty.
                okhttp3.HttpUrl responseUrl = response.request().url();
                if (responseUrl != null) {
                    String host = responseUrl.host();
                    if (!TextUtils.isEmpty(host)) {
                        String h = host.toLowerCase(Locale.US);
                        enableHttpProxy = "127.0.0.1".equals(h) || "localhost".equals(h)
                                || "::1".equals(h) || "[::1]".equals(h);
                    }
                }

                okhttp3.ResponseBody rb = response.body();
                if (!enableHttpProxy) {
                    // 非本机地址：不读取响应体
                    if (rb != null) {
                        try {
                            rb.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    return responseUrl.toString();
                }
                String body = (rb != null ? rb.string() : "").trim();
                // A failed status with an empty body throws with the status code; a failed status
                // that has text returns that text as the result.
                if (!response.isSuccessful() && TextUtils.isEmpty(body)) {
                    throw new IOException("PHP HTTP " + response.code());
                }
                // A non-empty body is returned. An empty one falls through after the finally block
                // closes this response.
                if (!TextUtils.isEmpty(body)) {
                    return body;
                }
            } finally {
                response.close();
            }
            // 响应体为空时，换用另一个客户端重新请求一次
            okhttp3.Response load = androidx.fragment.app.x_2.T(timeoutMs).newCall(request).execute();
            try {
                int code = load.code();
                // For a 3xx reply that carries a Location header, the trimmed header value is
                // returned instead of a body.
                if (code >= 300 && code < 400) {
                    String location = load.header("Location", null);
                    if (!TextUtils.isEmpty(location)) return location.trim();
                }
                okhttp3.ResponseBody lb = load.body();
                // On failure it throws with the code and any trimmed body text; on success it
                // returns the trimmed body, which may be empty.
                if (!load.isSuccessful()) {
                    String msg = lb != null ? lb.string() : "";
                    throw new IOException("PHP HTTP " + code + (TextUtils.isEmpty(msg) ? "" : ": " + msg.trim()));
                }
                return (lb != null ? lb.string() : "").trim();
            } finally {
                load.close();
            }
        }

            boolean off;
            try {
                // If reading the setting throws, PHP counts as enabled, and the install and file
                // checks below decide.
                off = !AppConfig.getInstance().isPhpEnabled();
            } catch (Throwable t) {
                off = false;
            }
            if (off) {
                throw new IOException("PHP 环境已关闭，请在「PHP设置」打开「环境开」");
            }
            if (!PhpRuntimeUtils.isPhpReady(appContext)) {
                throw new IOException("PHP 未安装，请到「更多管理 → 运行工具 → PHP设置」安装");
            }
            if (!scriptFile.isFile()) {
                throw new IOException("脚本不存在");
            }
            File runner = PhpRuntimeUtils.ensurePhpRunner(appContext);
            String js = TextUtils.isEmpty(argsJson) ? "{}" : argsJson;
            // In Ubuntu mode the runner path, script path and JSON are shell-quoted into one php
            // command, run from the script's own folder.
            if (PhpRuntimeUtils.isUbuntuRuntime(appContext)) {
                String cmd = "php " + Python3Runtime.shellQuote(runner.getAbsolutePath())
                        + " " + Python3Runtime.shellQuote(scriptFile.getAbsolutePath())
                        + " " + Python3Runtime.shellQuote(js);
                // 在 Ubuntu 环境中运行 PHP
                return Python3Runtime.runInUbuntu(appContext, cmd, 45, scriptFile.getParentFile());
            }

            // Outside Ubuntu the runner path, script path and JSON are passed as separate
            // arguments, with the PHP runtime directory as the working directory.
            File workDir = PhpRuntimeUtils.resolveRuntimeDir(appContext);
            ArrayList<String> args = new ArrayList<String>(Arrays.asList(
                    runner.getAbsolutePath(), scriptFile.getAbsolutePath(), js
            ));
            if (PhpRuntimeUtils.isUbuntuRuntime(appContext)) {
                StringBuilder cmd = new StringBuilder("php");
                for (String arg : args) {
                    cmd.append(' ');
                    cmd.append(Python3Runtime.shellQuote(arg));
                }
                return Python3Runtime.runInUbuntu(appContext, cmd.toString(), 45, workDir);
            }
            return PhpRuntimeUtils.execPhp(appContext, workDir, args, 45);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** 把 url 及其 query 参数放入 JSONObject。 */
    public static JSONObject parseUrlParams(String urlString) {
        // For example, "a.php?id=5&url=x" gives {"url":"a.php?id=5&url=x","id":"5"}, so a query
        // parameter named url never replaces the full string. For a repeated name,
        // getQueryParameter gives the first value. Null input stores an empty url and returns at
        // once; any exception returns whatever was added so far.
        JSONObject out = new JSONObject();
        try {
            out.put("url", urlString == null ? "" : urlString);
            if (TextUtils.isEmpty(urlString)) return out;
            Uri uri = Uri.parse(urlString);
            for (String k : uri.getQueryParameterNames()) {
                if (TextUtils.isEmpty(k)) continue;
                if ("url".equals(k)) continue; // url 字段单独保留，不覆盖
                String v = uri.getQueryParameter(k);
                out.put(k, v == null ? "" : v);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /** 返回该格式的图片解码支持等级。 */
    public int d(androidx.media3.common.b_2 format) {
        // Reads the format's n field. A null value, or one for which V.F_2.n returns false, gets
        // all-zero flags.
        String mime = format.n;
        if (mime == null || !V.F_2.n(mime)) {
            // 非图片
            return androidx.activity.result.ResultUtils.combineFlags(0, 0, 0, 0);
        }
        // image/heic、image/heif 需要 API 26+，image/avif 需要 API 34+
        switch (mime) {
            // These four types pass 4 as the first flag on every API level.
            case "image/jpeg":
            case "image/png":
            case "image/webp":
            case "image/bmp":
                return androidx.activity.result.ResultUtils.combineFlags(
                        4, 0, 0, 0);
            case "image/heic":
            case "image/heif":
                if (Build.VERSION.SDK_INT >= 26) {
                    return androidx.activity.result.ResultUtils.combineFlags(
                            4, 0, 0, 0);
                }
                break;
            case "image/avif":
                if (Build.VERSION.SDK_INT >= 34) {
                    return androidx.activity.result.ResultUtils.combineFlags(
                            4, 0, 0, 0);
                }
                break;
            // Unlisted types, and HEIC, HEIF or AVIF below their required API level, reach the
            // final return, which passes 1 as the first flag.
            default:
                break;
        }
        // 图片，但格式在此系统版本上不受支持
        return androidx.activity.result.ResultUtils.combineFlags(1, 0, 0, 0);
    }

    /** 不声明受检异常地抛出任意异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged. At the
        // call site T is inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }
}
