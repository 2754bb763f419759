/*
 * Holds process-wide screen metrics in static fields and derives layout sizes from them.
 * updateScreenSize measures the window or display and sets width, height and padding, then calls
 * updateHeights and updateStatusBarHeight. It must run before the getters can return nonzero
 * values. getContentHeight subtracts the status bar and the control bar height from the screen
 * height, and the height helpers return early or zero while the screen size is still unset.
 */
package app.runtime;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.log.DebugState;
import app.live.ui.LiveSelectPopup;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Screen size, aspect, and derived sizing helpers.
 */
public final class ScreenSizeHelper {

    /** Divisor used to derive {@link #itemHeight} from {@link #playerHeight}. */
    public static final int aspectRatio;
    public static int screenWidth;
    public static int screenHeight;
    public static int itemHeight;
    public static int playerHeight;
    public static int statusBarHeight;
    public static int padding;

    public static final Point screenSize = new Point();

    static {
        aspectRatio = 9;
    }

    /**
     * Player height is 90% of the screen height, or 96% on large screens, and item height divides
     * that by 9 with integer division. A 1080-pixel screen gives 972 and 108, or 1036 and 115 on a
     * large screen. Both fields stay untouched until screenHeight is positive.
     */
    public static void updateHeights() {
        if (screenHeight <= 0) return;
        float ratio = DebugState.isLargeScreen() ? 0.96f : 0.90f;
        playerHeight = (int) (screenHeight * ratio);
        if (aspectRatio > 0) itemHeight = playerHeight / aspectRatio;
    }

    /**
     * Returns the screen height minus the nonnegative status bar height and the control bar
     * height, floored at 0. For 1920x1080 with a 40-pixel status bar that is 1080 - 40 - 572 =
     * 468.
     */
    public static int getContentHeight() {
        if (screenHeight <= 0) return 0;
        int barH = statusBarHeight;
        if (barH < 0) barH = 0;
        int ctrlH = getControlBarHeight();
        return Math.max(0, screenHeight - barH - ctrlH);
    }

    /**
     * Takes the smaller of a 16:9 video height for the screen width and 55% of the height below
     * the status bar, and never goes under 1 once both dimensions are known. For 1920x1080 with a
     * 40-pixel bar this is min(1080, 572) = 572.
     */
    public static int getControlBarHeight() {
        if (screenWidth > 0 && screenHeight > 0) {
            int videoH16x9 = screenWidth * 9 / 16;
            int safeH = Math.max(1, screenHeight - Math.max(0, statusBarHeight));
            return Math.max(1, Math.min(videoH16x9, (int) (safeH * 0.55f)));
        }
        return 0;
    }

    /**
     * Does nothing for a null activity. Any failure is swallowed, and fields already assigned keep
     * their new values.
     */
    public static void updateScreenSize(Activity activity) {
        if (activity == null) return;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            boolean windowBasedMode = false;
            try {
                // In multi-window or picture-in-picture mode the window is smaller than the
                // display, so the decor view's size is used instead of the display size. The check
                // needs API 24, and an error there keeps full-display mode.
                if (Build.VERSION.SDK_INT >= 24
                    && (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode())) {
                    windowBasedMode = true;
                }
            } catch (Throwable ignored) {
            }

            Point p = screenSize;
            if (windowBasedMode) {
                View decorView = null;
                if (activity.getWindow() != null) decorView = activity.getWindow().getDecorView();
                int w = 0, h = 0;
                if (decorView != null) {
                    w = decorView.getWidth() > 0 ? decorView.getWidth() : decorView.getMeasuredWidth();
                    h = decorView.getHeight() > 0 ? decorView.getHeight() : decorView.getMeasuredHeight();
                }
                // Decor sizes under 200 pixels, such as 0x0 from a view not yet laid out, are not
                // used, and the display's getSize result is taken instead.
                if (w >= 200 && h >= 200) p.set(w, h);
                else display.getSize(p);
            } else {
                // getRealSize reports the full physical display, including the areas of the system
                // bars.
                display.getRealSize(p);
            }

            // Final guard: any dimension still under 200 falls back to getSize.
            if (p.x < 200 || p.y < 200) display.getSize(p);
            screenWidth = p.x;
            screenHeight = p.y;

            // The padding base is width/55 with a minimum of 12, so 1920 gives 34 and 480 gives 12
            // instead of 8.
            int base = screenWidth / 55;
            if (base < 12) base = 12;

            int levelSetting = 0;
            try {
                levelSetting = LiveSelectPopup.clampStep(AppConfig.getInstance().getUiScale());
            } catch (Throwable ignored) {
            }

            // Each UI-scale step adds 1/32 to the ratio, so a step of 4 gives 1.125 and padding
            // round(34 * 1.125) = 38. A failing config read leaves the step at 0. Padding never
            // drops below 10.
            float sizeRatio = 1f + levelSetting * 0.03125f;
            padding = Math.round(base * sizeRatio);
            if (padding < 10) padding = 10;

            // Heights are recomputed from the new screenHeight before the status bar is refreshed,
            // because updateHeights does not read statusBarHeight.
            updateHeights();
            updateStatusBarHeight(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Takes the largest of the window-inset top and the two PlayerUtils status bar heights. It
     * falls back to 24dp only when all of them are zero and the screen width is known.
     */
    public static void updateStatusBarHeight(Activity activity) {
        if (activity == null) return;
        int top = 0;
        try {
            View decorView = null;
            try {
                if (activity.getWindow() != null) decorView = activity.getWindow().getDecorView();
            } catch (Throwable ignored) {
            }
            if (decorView != null && Build.VERSION.SDK_INT >= 23) {
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    // On API 30 and above the typed insets combine the status bar and the cutout.
                    // Earlier levels take the system window top inset and, on API 28 and above,
                    // raise it to the cutout's safe top.
                    if (Build.VERSION.SDK_INT >= 30) {
                        top = insets.getInsets(WindowInsets.Type.statusBars()
                            | WindowInsets.Type.displayCutout()).top;
                    } else {
                        top = insets.getSystemWindowInsetTop();
                        if (Build.VERSION.SDK_INT >= 28) {
                            DisplayCutout cutout = insets.getDisplayCutout();
                            if (cutout != null) top = Math.max(top, cutout.getSafeInsetTop());
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        int statusH = 0;
        if (top > 0) statusH = top;
        int sb0 = (int) PlayerUtils.getStatusBarHeight(activity);
        int sb1 = (int) PlayerUtils.getStatusBarHeightPortrait(activity);
        statusH = Math.max(statusH, Math.max(sb0, sb1));

        // At density 2.0 the fallback is 48 pixels. It is skipped while screenWidth is 0, for
        // example when this runs before the first updateScreenSize.
        if (statusH <= 0 && screenWidth > 0) {
            statusH = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        }
        if (statusH < 0) statusH = 0;
        // A positive new value never shrinks a known height, so a stored 60 with a measured 48
        // keeps 60. Only a zero result can lower it.
        if (statusH > 0 && statusBarHeight > 0 && statusH < statusBarHeight) {
            statusH = statusBarHeight;
        }
        statusBarHeight = statusH;
    }
}
