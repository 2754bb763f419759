/*
 * Supplies module source to a QuickJS CommonJS runtime whenever a script calls require. Each name
 * is looked up in ScriptEngine's static moduleCache and otherwise read as "js/<name>.js" through
 * the owning engine's appContext, then cached.
 */
package app.runtime;

import com.quickjs.CommonJSModule;
import com.quickjs.QuickJS;

import java.util.HashMap;

import app.net.HttpClient;

/**
 * QuickJS 的 CommonJS 模块加载器子类。
 *
 * 脚本通过 `require('xxx')` 引入模块时，QuickJS 回调 {@link #getModuleScript(String)} 获取模块源码。
 * 优先从 {@link ScriptEngine#moduleCache} 缓存中读取；未命中时读取 "js/{name}.js" 并写入缓存。
 */
public final class JsModuleLoader extends CommonJSModule {

    /** 所属引擎，提供读取模块文件所用的 Context */
    public final ScriptEngine engine;

    /**
     * @param engine   所属引擎实例
     * @param runtime  QuickJS 运行时
     */
    public JsModuleLoader(ScriptEngine engine, QuickJS runtime) {
        super(runtime);
        this.engine = engine;
    }

    /**
     * 根据模块名返回对应的 JS 模块源码。
     * 先查内存缓存；未命中则读取 "js/{name}.js" 并缓存结果。
     */
    @Override
    public final String getModuleScript(String moduleName) {
        // The cache is static and outlives each runtime that runScript closes, so a module is read
        // at most once per process under a given name.
        HashMap cache = ScriptEngine.moduleCache;
        // 缓存已有该模块则直接返回
        if (cache.containsKey(moduleName)) {
            return (String) cache.get(moduleName);
        }
        // 读取模块文件并缓存
        String content = HttpClient.readText(this.engine.appContext, "js/" + moduleName + ".js");
        cache.put(moduleName, content);
        return content;
    }
}
