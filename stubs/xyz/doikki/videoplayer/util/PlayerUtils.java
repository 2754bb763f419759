/*
 * Stand-in for DKPlayer's PlayerUtils: finds the activity behind a context and reads the status
 * bar height.
 */
package xyz.doikki.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Gives null when no Activity wraps the context, and 0 when no status bar dimension exists.
 */
public final class PlayerUtils {
    private PlayerUtils() {
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static double getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static double getStatusBarHeightPortrait(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height_portrait", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : getStatusBarHeight(context);
    }
}
