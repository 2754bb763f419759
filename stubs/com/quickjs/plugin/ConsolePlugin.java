/*
 * Stand-in for quickjs-android's ConsolePlugin, run on Mozilla Rhino: gives a context a global
 * console whose log, debug, info, warn and error join their arguments (objects as JSON) and pass
 * the line to println with the matching android.util.Log priority.
 */
package com.quickjs.plugin;

import android.util.Log;

import com.quickjs.JSContext;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ConsolePlugin {
    public void setup(JSContext context) {
        Scriptable scope = (Scriptable) context.value;
        Context cx = Context.enter();
        try {
            Scriptable console = cx.newObject(scope);
            String[] names = {"log", "debug", "info", "warn", "error"};
            int[] levels = {Log.DEBUG, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
            for (int i = 0; i < names.length; i++) {
                final int level = levels[i];
                BaseFunction function = new BaseFunction() {
                    @Override
                    public Object call(Context c, Scriptable s, Scriptable thisObj, Object[] args) {
                        StringBuilder line = new StringBuilder();
                        for (Object arg : args) {
                            if (line.length() > 0) {
                                line.append(' ');
                            }
                            boolean object = arg instanceof Scriptable && !(arg instanceof org.mozilla.javascript.Function);
                            line.append(object ? NativeJSON.stringify(c, scope, arg, null, null) : Context.toString(arg));
                        }
                        println(level, line.toString());
                        return org.mozilla.javascript.Undefined.instance;
                    }
                };
                function.setPrototype(ScriptableObject.getFunctionPrototype(scope));
                console.put(names[i], console, function);
            }
            ScriptableObject.putProperty(scope, "console", console);
        } finally {
            Context.exit();
        }
    }

    public void println(int level, String message) {
        Log.println(level, "QuickJS", message);
    }
}
