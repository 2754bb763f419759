/*
 * Hides the status and navigation bars of an activity's window; immersive keeps them hidden
 * until the user swipes them in.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;
import android.view.View;

public final class FullscreenHelper {
    private FullscreenHelper() {
    }

    public static void apply(Activity activity, View decorView, boolean immersive) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
