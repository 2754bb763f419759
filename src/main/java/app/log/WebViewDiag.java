/*
 * Logging helper that records which view class serves as the web engine, under a tag given by the
 * caller. A null view logs "null", and any failure while logging is written as a warning instead
 * of being thrown.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public abstract class WebViewDiag {
    private static final String TAG = "Ku9WebViewMem";
    public static final int DEFAULT_ENGINE = 0;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void logEngine(View weblike, String tag) {
        try {
            String name = weblike == null ? "null" : weblike.getClass().getSimpleName();
            Log.i(TAG, tag + " engine=" + name);
        } catch (Throwable t) {
            Log.w(TAG, tag + " diag failed: " + t, t);
        }
    }

}
