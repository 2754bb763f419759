/*
 * Stand-in for quickjs-android's QuickJS runtime, run on Mozilla Rhino: makes the contexts that
 * scripts run in. Rhino needs no native runtime, so closing only marks it closed.
 */
package com.quickjs;

import android.os.HandlerThread;

public class QuickJS {
    public HandlerThread thread;
    public boolean closed;

    public static QuickJS createRuntime() {
        return new QuickJS();
    }

    /** Makes a runtime bound to the given event thread and puts it in slot[0]. */
    public static void c(Object[] slot, HandlerThread thread) {
        QuickJS runtime = createRuntime();
        runtime.thread = thread;
        slot[0] = runtime;
    }

    public JSContext createContext() {
        return new JSContext(this);
    }

    public void close() {
        closed = true;
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
