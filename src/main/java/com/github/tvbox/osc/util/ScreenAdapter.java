/*
 * Scales an activity's layout to the screen: sizes are laid out for a 1280 dp wide screen, so
 * the density is set to fit the real width to it.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenAdapter {
    public static final float DESIGN_WIDTH_DP = 1280f;

    private ScreenAdapter() {
    }

    public static void apply(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        float density = width / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
