/*
 * Stand-in for quickjs-android's JSValue, run on Mozilla Rhino: a JavaScript value held for Java
 * code, together with the context it belongs to. Also holds the conversions between Rhino values
 * and the Java-side types that every class of this package uses.
 */
package com.quickjs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import java.util.Iterator;

public class JSValue {
    public JSContext context;
    public Object value;

    public JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public JSContext getContext() {
        return context;
    }

    public boolean isUndefined() {
        return value == Undefined.instance;
    }

    /** Enters a Rhino context on this thread, set up for ES6 in interpreted mode. */
    static Context enter() {
        boolean fresh = Context.getCurrentContext() == null;
        Context cx = Context.enter();
        if (fresh) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
        }
        return cx;
    }

    /** A Java value made into a Rhino value of the context's scope. */
    static Object toJs(JSContext context, Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Number) {
            return o;
        }
        if (o instanceof JSValue) {
            return ((JSValue) o).value;
        }
        Context cx = enter();
        try {
            if (o instanceof JSONObject) {
                JSONObject json = (JSONObject) o;
                Scriptable obj = cx.newObject(context.scope);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    obj.put(key, obj, toJs(context, json.opt(key)));
                }
                return obj;
            }
            if (o instanceof JSONArray) {
                JSONArray json = (JSONArray) o;
                Object[] items = new Object[json.length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = toJs(context, json.opt(i));
                }
                return cx.newArray(context.scope, items);
            }
            if (o == JSONObject.NULL) {
                return null;
            }
            return Context.javaToJS(o, context.scope);
        } finally {
            Context.exit();
        }
    }

    /** A Rhino value made into what Java callers receive: String, Number, Boolean, JSObject or a JSValue. */
    static Object toJava(JSContext context, Object v) {
        if (v instanceof ConsString) {
            return v.toString();
        }
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        if (v == Undefined.instance) {
            return new JSValue(context, v);
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) <= Integer.MAX_VALUE) {
            // Whole numbers come back as Integer, as from QuickJS.
            return ((Double) v).intValue();
        }
        if (v instanceof NativeArray) {
            return new JSArray(context, (Scriptable) v);
        }
        if (v instanceof Function) {
            return new JSFunction(context, (Scriptable) v);
        }
        if (v instanceof Scriptable) {
            return new JSObject(context, (Scriptable) v);
        }
        return v;
    }

    /** A Rhino value made into a JSON value (JSONObject, JSONArray, String, Number, Boolean or NULL). */
    static Object toJson(Object v) {
        if (v == null || v == Undefined.instance) {
            return JSONObject.NULL;
        }
        if (v instanceof CharSequence) {
            return v.toString();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Boolean) {
            return v;
        }
        if (v instanceof Wrapper) {
            return ((Wrapper) v).unwrap();
        }
        if (v instanceof NativeArray) {
            NativeArray array = (NativeArray) v;
            JSONArray json = new JSONArray();
            for (int i = 0; i < array.getLength(); i++) {
                json.put(toJson(array.get(i, array)));
            }
            return json;
        }
        if (v instanceof Scriptable && !(v instanceof Function)) {
            Scriptable obj = (Scriptable) v;
            JSONObject json = new JSONObject();
            for (Object id : obj.getIds()) {
                String key = String.valueOf(id);
                Object item = id instanceof Integer ? obj.get((Integer) id, obj) : obj.get(key, obj);
                if (item == Undefined.instance || item instanceof Function) {
                    continue;
                }
                try {
                    json.put(key, toJson(item));
                } catch (org.json.JSONException ignored) {
                }
            }
            return json;
        }
        return ScriptRuntime.toString(v);
    }
}
