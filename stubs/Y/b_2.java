/*
 * Stand-in for media3's Log as the tree reaches it under this name: p logs an error with its
 * throwable.
 */
package Y;

import android.util.Log;

public final class b_2 {

    public static void p(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
