/*
 * Stand-in for quickjs-android's JSArray, run on Mozilla Rhino: a JavaScript array read by index
 * from Java (the arguments of a Java callback arrive as one).
 */
package com.quickjs;

import org.json.JSONArray;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSArray extends JSObject {
    public JSArray(JSContext context) {
        this(context, new JSONArray());
    }

    public JSArray(JSContext context, JSONArray json) {
        super(context, (Scriptable) toJs(context, json));
    }

    JSArray(JSContext context, Scriptable array) {
        super(context, array);
    }

    public int length() {
        return (int) ((NativeArray) value).getLength();
    }

    private Object at(int index) {
        Scriptable array = scriptable();
        Object v = array.get(index, array);
        return v == Scriptable.NOT_FOUND ? Undefined.instance : v;
    }

    public Object get(int index) {
        return toJava(context, at(index));
    }

    /** The item as text; null for a missing, null or undefined item. */
    public String getString(int index) {
        Object v = at(index);
        return v == null || v == Undefined.instance ? null : Context.toString(v);
    }

    public int getInteger(int index) {
        Object v = at(index);
        return v == Undefined.instance ? 0 : (int) Context.toNumber(v);
    }

    public double getDouble(int index) {
        return Context.toNumber(at(index));
    }

    public boolean getBoolean(int index) {
        return Context.toBoolean(at(index));
    }

    /** The item as an object; null when it is not one. */
    public JSObject getObject(int index) {
        Object v = toJava(context, at(index));
        return v instanceof JSObject ? (JSObject) v : null;
    }
}
