/*
 * Stand-in for Chaquopy's Python (no embedded CPython here): hands Python work to the python3
 * program. start records the module directory; getModule gives a PyObject for the module, whose
 * calls are run by python3 when their result is read.
 */
package com.chaquo.python;

import com.chaquo.python.android.AndroidPlatform;

public class Python {
    /** 1 once started. */
    public static int a;
    private static Python instance;

    public final String moduleDir;

    private Python(String moduleDir) {
        this.moduleDir = moduleDir;
    }

    public static synchronized boolean isStarted() {
        return instance != null;
    }

    public static synchronized void start(AndroidPlatform platform) {
        if (instance != null) {
            throw new IllegalStateException("Python already started");
        }
        instance = new Python(platform.moduleDir.getAbsolutePath());
        a = 1;
    }

    public static synchronized Python getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Python not started");
        }
        return instance;
    }

    public PyObject getModule(String name) {
        return new PyObject(this, "__import__(" + PyObject.literal(name) + ")");
    }
}
