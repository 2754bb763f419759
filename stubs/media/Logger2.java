/*
 * Stand-in for media3's Assertions and Log (renamed media.Logger2 in this tree): argument and
 * state checks that throw on a false condition, and a warning line in the log.
 */
package media;

import android.util.Log;

public final class Logger2 {
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgumentWithMessage(String message, boolean expression) {
        checkArgument(message, expression);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
