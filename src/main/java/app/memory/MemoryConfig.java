/*
 * Collects the memory-sizing inputs for a context: its ActivityManager, a TypedWrapper built from
 * the display metrics and 5, and a scale factor.
 */
package app.memory;

import app.runtime.TypedWrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemoryConfig {
    /**
     * The value is 4 below API 26 and 1 from API 26 on.
     */
    public static final int BITMAP_POOL_SCALE = Build.VERSION.SDK_INT < 26 ? 4 : 1;

    public final ActivityManager activityManager;
    public final Context context;
    public final TypedWrapper bitmapPool;
    public float scale;

    public MemoryConfig(Context context) {
        this.scale = BITMAP_POOL_SCALE;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.bitmapPool = new TypedWrapper(context.getResources().getDisplayMetrics(), 5);
        // isLowRamDevice is consulted only on API 26 and later, and there a low-RAM device gets
        // scale 0.
        if (Build.VERSION.SDK_INT >= 26 && this.activityManager.isLowRamDevice()) {
            this.scale = 0.0f;
        }
    }
}
