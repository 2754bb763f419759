/*
 * Stand-in for quickjs-android's JSContext, run on Mozilla Rhino: a global scope of its own, which
 * is also the global object scripts see. executeScript runs source text in it and returns the
 * completion value converted for Java (undefined comes back as a JSValue whose isUndefined is
 * true).
 */
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class JSContext extends JSObject {
    public final QuickJS runtime;
    ScriptableObject scope;
    public boolean closed;

    public JSContext(QuickJS runtime) {
        super(null, (org.mozilla.javascript.Scriptable) null);
        this.runtime = runtime;
        this.context = this;
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
        this.value = scope;
    }

    @Override
    public JSContext getContext() {
        return this;
    }

    public Object executeScript(String source, String fileName) {
        Context cx = enter();
        try {
            return toJava(this, cx.evaluateString(scope, source, fileName, 1, null));
        } finally {
            Context.exit();
        }
    }

    public void close() {
        closed = true;
    }
}
