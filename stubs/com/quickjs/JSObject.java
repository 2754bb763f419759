/*
 * Stand-in for quickjs-android's JSObject, run on Mozilla Rhino: a JavaScript object that Java code
 * can fill with properties and read back as JSON.
 */
package com.quickjs;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSObject extends JSValue {
    public JSObject(JSContext context) {
        super(context, null);
        Context cx = enter();
        try {
            this.value = cx.newObject(context.scope);
        } finally {
            Context.exit();
        }
    }

    public JSObject(JSContext context, JSONObject json) {
        super(context, toJs(context, json));
    }

    JSObject(JSContext context, Scriptable object) {
        super(context, object);
    }

    public Scriptable scriptable() {
        return (Scriptable) value;
    }

    public JSObject set(String key, Object v) {
        Scriptable obj = scriptable();
        obj.put(key, obj, toJs(context, v));
        return this;
    }

    public Object get(String key) {
        Scriptable obj = scriptable();
        Object v = obj.get(key, obj);
        return toJava(context, v == Scriptable.NOT_FOUND ? org.mozilla.javascript.Undefined.instance : v);
    }

    public JSONObject toJSONObject() {
        Object json = toJson(value);
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }
}
