/*
 * Stand-in for quickjs-android's CommonJSModule, run on Mozilla Rhino: a context with a global
 * require(name) that takes the module's source from getModuleScript, runs it once with module,
 * exports and require in scope, and returns its module.exports. Plugins add globals such as
 * console.
 */
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.HashMap;

import com.quickjs.plugin.ConsolePlugin;

public abstract class CommonJSModule extends JSContext {
    private final HashMap<String, Object> loaded = new HashMap<>();

    public CommonJSModule(QuickJS runtime) {
        super(runtime);
        BaseFunction require = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable s, Scriptable thisObj, Object[] args) {
                return require(cx, args.length > 0 ? Context.toString(args[0]) : "");
            }
        };
        require.setPrototype(ScriptableObject.getFunctionPrototype(scope));
        ScriptableObject.putProperty(scope, "require", require);
    }

    public abstract String getModuleScript(String moduleName);

    private Object require(Context cx, String name) {
        if (loaded.containsKey(name)) {
            return loaded.get(name);
        }
        String source = getModuleScript(name);
        if (source == null) {
            throw new IllegalArgumentException("module not found: " + name);
        }
        Scriptable module = cx.newObject(scope);
        Scriptable exports = cx.newObject(scope);
        module.put("exports", module, exports);
        loaded.put(name, exports);
        Function wrapper = cx.compileFunction(scope,
                "function(module, exports, require) {\n" + source + "\n}", name, 0, null);
        wrapper.call(cx, scope, scope, new Object[]{module, exports, scope.get("require", scope)});
        Object result = module.get("exports", module);
        loaded.put(name, result);
        return result;
    }

    public void addPlugin(ConsolePlugin plugin) {
        plugin.setup(this);
    }
}
