/*
 * Platform version and the short keys under which values are stored in bundles (the index in
 * base 36).
 */
package compat;

import android.os.Build;

public final class CompatHelper {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static String keyFor(int index) {
        return Integer.toString(index, 36);
    }
}
