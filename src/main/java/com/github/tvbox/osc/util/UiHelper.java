/*
 * Final touches on a startup screen once its views are set: keeps the screen on while it shows.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;
import android.view.WindowManager;

public final class UiHelper {
    private UiHelper() {
    }

    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
