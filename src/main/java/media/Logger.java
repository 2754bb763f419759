/*
 * Debug log line under a tag, used by ConcatUtils.logWithSuffix and logConcat.
 */
package media;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
