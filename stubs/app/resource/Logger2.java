/*
 * Stand-in for media3's Util statics used here (renamed app.resource.Logger2 in this tree): the
 * platform SDK level and locale-independent formatting.
 */
package app.resource;

import android.os.Build;

import java.util.Locale;

public final class Logger2 {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static String formatInvariant(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
