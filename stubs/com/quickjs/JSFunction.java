/*
 * Stand-in for quickjs-android's JSFunction, run on Mozilla Rhino: a JavaScript function backed by
 * a Java callback. Each call passes the receiver and the arguments (as a JSArray) to the callback
 * and hands its result back to the script.
 */
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSFunction extends JSObject {
    public JSFunction(JSContext context, JavaCallback callback) {
        super(context, bridge(context, callback, null));
    }

    public JSFunction(JSContext context, JavaVoidCallback callback) {
        super(context, bridge(context, null, callback));
    }

    JSFunction(JSContext context, Scriptable function) {
        super(context, function);
    }

    private static Scriptable bridge(JSContext context, JavaCallback callback, JavaVoidCallback voidCallback) {
        BaseFunction function = new BaseFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                JSArray array = new JSArray(context, cx.newArray(context.scope, args.clone()));
                Object receiverValue = toJava(context, thisObj);
                JSObject receiver = receiverValue instanceof JSObject ? (JSObject) receiverValue : context;
                if (voidCallback != null) {
                    voidCallback.invoke(receiver, array);
                    return Undefined.instance;
                }
                return toJs(context, callback.invoke(receiver, array));
            }
        };
        function.setParentScope(context.scope);
        function.setPrototype(org.mozilla.javascript.ScriptableObject.getFunctionPrototype(context.scope));
        return function;
    }
}
