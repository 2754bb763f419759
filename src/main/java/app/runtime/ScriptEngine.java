/*
 * Runs one JavaScript script per call in a fresh QuickJS runtime, exposing native helpers from
 * PhpRuntimeUtils under the globals ku9 and diyp. buildMainScript appends a main({...}) call
 * carrying the URL and its query parameters, and runScript executes that text. runScript then
 * turns the return value into a string, closes the loader and runtime, and can prefix console
 * lines gathered by ConsoleLineCollector. initialize must run first so the singleton's appContext
 * is set; JsModuleLoader reads module files through it and caches them in moduleCache.
 */
package app.runtime;

import app.live.ui.UiActionTask;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.JSValue;
import com.quickjs.QuickJS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import app.log.JsonStringEscaper;

/**
 * 基于 QuickJS 的 JavaScript 执行引擎。
 * 通过 initialize(Context) 创建单例，通过 runScript(String, String, boolean) 执行 JS 代码。
 * 每次执行都会为运行时注册一组原生函数（request、get、post、md5、缓存、Base64、
 * sha1/sha256/sha512、rc4、3DES、opensslEncrypt/Decrypt、websocket 等），
 * 并通过 JsModuleLoader 处理 require() 加载的模块。
 */
public final class ScriptEngine {
    /** 静态单例实例 */
    public static volatile ScriptEngine instance;
    /** 模块名 -> 模块源码内容 缓存，每次 require 调用时使用 */
    public static final HashMap moduleCache = new HashMap();
    /** 缓存的配置 */
    public static JSONObject cachedConfig;
    /** 应用上下文引用，用于读取模块文件 */
    public Context appContext;

    /**
     * 初始化引擎单例（线程安全，双重检查锁定）。
     *
     * @param context 应用上下文，用于资源访问
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (ScriptEngine.class) {
                // The second check under the lock stops two threads racing past the first check
                // from each building an engine.
                if (instance == null) {
                    ScriptEngine engine = new ScriptEngine();
                    // appContext is set before the instance is published, so module loading never
                    // sees a null context from a published engine.
                    engine.appContext = context;
                    // 配置尚未加载时提交加载任务
                    if (cachedConfig == null) {
                        kotlin.collections.BackgroundExecutors.execute(new UiActionTask(2));
                    }
                    // Publishing happens after the config task is handed off, whether or not
                    // cachedConfig was already set.
                    instance = engine;
                }
            }
        }
    }

    /**
     * 将字符串加上 JS 单引号，并对内部的特殊字符（反斜杠、单引号、换行、回车）进行转义。
     * 用于将 Java 字符串安全地嵌入到 JS 源码中。
     *
     * @param text 需要引用的原始文本
     * @return 单引号包裹的 JS 字符串字面量
     */
    public static String quoteJs(String text) {
        if (text == null) text = "";
        // The backslash must be escaped first; otherwise the backslashes added for quotes and
        // newlines would be doubled. Example: it's becomes 'it\'s'.
        String escaped = text
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
        return "'" + escaped + "'";
    }

    /**
     * 将所有原生 API 函数绑定注册到给定的 JsModuleLoader 上：
     * HTTP 请求 (request/get/post)、摘要 (md5/sha1/sha256/sha512)、
     * 缓存 (setCache/getCache/getQuery)、Base64 编解码 (encode/decodeBase64)、
     * 加解密 (openssl*, rc4*, encrypt/decrypt3DES)、类型判断 (isJsonObject/isJsonArray)、
     * 请求头获取 (getHeaders)、URI 解析 (uri)、时间戳/日期格式化、sniff、websocket。
     * 同一个对象同时注册为 ku9 和 diyp 两个全局名。
     *
     * @param loader JS 运行时环境（CommonJS 模块加载器实例）
     */
    public static void registerBindings(JsModuleLoader loader) {
        // Every function is wrapped against the given loader, so the bindings live only as long as
        // that loader.
        JSObject api = new JSObject(loader)
                .set("request",        new JSFunction(loader, PhpRuntimeUtils.largePool))
                .set("get",            new JSFunction(loader, PhpRuntimeUtils.gate2))
                .set("post",           new JSFunction(loader, PhpRuntimeUtils.lockLevel4))
                .set("md5",            new JSFunction(loader, PhpRuntimeUtils.gate19))
                .set("setCache",       new JSFunction(loader, PhpRuntimeUtils.copyLock))
                .set("getCache",       new JSFunction(loader, PhpRuntimeUtils.execLock))
                .set("getQuery",       new JSFunction(loader, PhpRuntimeUtils.procLock))
                .set("encodeBase64",   new JSFunction(loader, PhpRuntimeUtils.fileLock))
                .set("decodeBase64",   new JSFunction(loader, PhpRuntimeUtils.chmodLock))
                .set("isBase64",       new JSFunction(loader, PhpRuntimeUtils.playlistLock))
                .set("sha1",           new JSFunction(loader, PhpRuntimeUtils.statusRestarting))
                .set("opensslEncrypt", new JSFunction(loader, PhpRuntimeUtils.defaultStatus))
                .set("opensslDecrypt", new JSFunction(loader, PhpRuntimeUtils.modeManual))
                .set("isJsonObject",   new JSFunction(loader, PhpRuntimeUtils.statusUpdating))
                .set("isJsonArray",    new JSFunction(loader, PhpRuntimeUtils.cleanupLock))
                .set("getHeaders",     new JSFunction(loader, PhpRuntimeUtils.gate18))
                .set("uri",            new JSFunction(loader, PhpRuntimeUtils.gate8))
                .set("toTimestamp",    new JSFunction(loader, PhpRuntimeUtils.runLockE))
                .set("toDate",         new JSFunction(loader, PhpRuntimeUtils.stateQueued))
                .set("formatDateTime", new JSFunction(loader, PhpRuntimeUtils.fileCache))
                .set("sniff",          new JSFunction(loader, PhpRuntimeUtils.jsonLock))
                .set("sha256",         new JSFunction(loader, PhpRuntimeUtils.gate21))
                .set("sha512",         new JSFunction(loader, PhpRuntimeUtils.dirLock))
                .set("rc4Decrypt",     new JSFunction(loader, PhpRuntimeUtils.modeDefault))
                .set("rc4Encrypt",     new JSFunction(loader, PhpRuntimeUtils.keepAliveGate))
                .set("websocket",      new JSFunction(loader, PhpRuntimeUtils.gate17))
                .set("encrypt3DES",    new JSFunction(loader, PhpRuntimeUtils.checkGate))
                .set("decrypt3DES",    new JSFunction(loader, PhpRuntimeUtils.lockLevel6));
        // Both globals point at the same JSObject, so properties a script adds through ku9 are
        // visible through diyp.
        loader.set("ku9",  api);
        loader.set("diyp", api);
    }

    /**
     * 构建完整的 JS 脚本：在脚本源码后追加 main() 调用，参数为一个对象字面量，
     * 包含 url 以及从该 URL 解析出的所有查询参数键值对。
     *
     * @param scriptBody 用户提供的原始 JS 脚本文本
     * @param scriptUri  本次执行关联的目标 URL，用于提取查询参数
     * @return 拼接好 main() 调用后的完整脚本字符串
     */
    public static String buildMainScript(String scriptBody, String scriptUri) {
        if (scriptBody == null) scriptBody = "";
        if (scriptUri == null) scriptUri = "";
        StringBuilder params = new StringBuilder();
        params.append("'url' : ").append(quoteJs(scriptUri));
        try {
            Uri uri = Uri.parse(scriptUri);
            Set names = uri.getQueryParameterNames();
            if (names != null) {
                for (Object nameObj : names) {
                    String name = (String) nameObj;
                    // Parameters with an empty name are skipped, and a parse failure leaves only
                    // the url entry.
                    if (TextUtils.isEmpty(name)) continue;
                    String value = uri.getQueryParameter(name);
                    params.append(", ");
                    params.append(quoteJs(name)).append(" : ");
                    if (value == null) value = "";
                    params.append(quoteJs(value));
                }
            }
        } catch (Exception ignored) {
        }
        // The newline keeps main(...) off a last line that ends in a // comment.
        return scriptBody + "\nmain({" + params + "});";
    }

    /**
     * 在 QuickJS 运行时中执行给定的 JS 源码，并返回执行结果。
     * 流程：创建运行时和模块加载器 -> 注册原生 API -> 安装控制台收集器
     * -> 执行源码 -> 提取返回值（处理 JSObject/String/其他类型）-> 释放资源
     * 如果 includeLogs 为 true，会在结果前面拼接收集到的控制台输出。
     *
     * @param script        JS 源码字符串
     * @param filename 模块解析和错误诊断使用的文件名
     * @param includeLogs   是否将 console 日志输出拼接到结果头部
     * @return JS 脚本执行结果；返回 undefined 时为 null
     */
    public final String runScript(String script, String filename, boolean includeLogs) {
        ArrayList logBuffer = new ArrayList();
        QuickJS runtime = null;
        JsModuleLoader loader = null;
        String result = null;
        try {
            // 创建新的 QuickJS 运行时和模块加载器
            runtime = QuickJS.createRuntime();
            // A new runtime and loader per call means no global state from one script reaches the
            // next, apart from moduleCache.
            loader = new JsModuleLoader(this, runtime);
            // 注册原生 API 函数
            registerBindings(loader);
            // 添加控制台日志收集 plugin
            loader.addPlugin(new ConsoleLineCollector(logBuffer));
            String modulesDir = AppPaths.scriptDir;
            // 执行 JS 源码
            Object scriptResult = loader.executeScript(script, filename + ".js");
            if (scriptResult != null) {
                // JS undefined leaves result null; null from executeScript also leaves it null.
                if (!(scriptResult instanceof JSValue) || !((JSValue) scriptResult).isUndefined()) {
                    // An exact class check, so JSObject subclasses fall through to String.valueOf;
                    // plain objects become escaped JSON text.
                    if (scriptResult.getClass() == JSObject.class) {
                        result = JsonStringEscaper.escape(((JSObject) scriptResult).toJSONObject().toString());
                    } else if (scriptResult instanceof String) {
                        result = (String) scriptResult;
                    } else {
                        result = String.valueOf(scriptResult);
                    }
                }
            }
        } catch (Throwable t) {
            // The loader is closed before the runtime it was built on, on both the error path and
            // the normal path below.
            if (loader != null) loader.close();
            if (runtime != null) runtime.close();
            throw t;
        }
        if (loader != null) loader.close();
        if (runtime != null) runtime.close();
        if (includeLogs) {
            StringBuilder logOutput = new StringBuilder();
            StringBuilder lines = new StringBuilder();
            Iterator it = logBuffer.iterator();
            // Joins log lines with "\n" and adds no separator after the last one.
            if (it.hasNext()) {
                while (true) {
                    lines.append((CharSequence) it.next());
                    if (!it.hasNext()) break;
                    lines.append((CharSequence) "\n");
                }
            }
            // A "\n" is always added before the result, so no logs and result "x" gives "\nx", and
            // a null result appends "null".
            logOutput.append(lines.toString()).append("\n");
            logOutput.append(result);
            return logOutput.toString();
        }
        return result;
    }
}
