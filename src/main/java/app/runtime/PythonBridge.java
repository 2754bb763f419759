/*
 * Runs a Python parse function through Chaquopy. init records the context once into the shared
 * instance. The first parse call starts the Python runtime if needed, builds an App object from
 * the app module with the root path, and keeps it for later calls.
 */
package app.runtime;

import android.content.Context;

import app.live.ui.CallbackAdapter;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;

public final class PythonBridge {
    public static volatile PythonBridge instance;

    public Context context;
    public CallbackAdapter module;

    public static void init(Context context) {
        // Later init calls are ignored, so the first context passed is the one kept.
        if (instance == null) {
            synchronized (ScriptEngine.class) {
                if (instance == null) {
                    PythonBridge engine = new PythonBridge();
                    engine.context = context;
                    instance = engine;
                }
            }
        }
    }

    public final String parse(String shareUrl, String shareUrlTv) {
        if (module == null) {
            if (!Python.isStarted()) {
                Python.start(new AndroidPlatform(context));
            }
            Python python = Python.getInstance();
            module = new CallbackAdapter(python.getModule("app").callAttr("App", AppPaths.rootDir));
        }
        // Both share URLs are passed to the Python parse method, and its result is returned as a
        // string.
        return ((PyObject) module.target).callAttr("parse", shareUrl, shareUrlTv).toString();
    }
}
