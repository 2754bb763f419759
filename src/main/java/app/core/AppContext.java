/*
 * Shared helpers of the image loading core: the hex digits for key strings, the main-thread
 * handler and hash combining for keys.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class AppContext {
    public static final char[] chars = "0123456789abcdef".toCharArray();
    public static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (AppContext.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Folds the object's hash into value the way list hashes are built: value * 31 + hash.
     */
    public static int combineHash(int value, Object object) {
        return value * 31 + (object == null ? 0 : object.hashCode());
    }
}
