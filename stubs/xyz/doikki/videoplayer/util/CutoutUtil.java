/*
 * Stand-in for DKPlayer's CutoutUtil: lets a dialog's window draw into the display cutout.
 */
package xyz.doikki.videoplayer.util;

import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Does nothing below Android P or without a window.
 */
public final class CutoutUtil {
    private CutoutUtil() {
    }

    public static void adaptCutoutAboveAndroidP(Dialog dialog, boolean expand) {
        Window window = dialog.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = expand
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        window.setAttributes(lp);
    }
}
