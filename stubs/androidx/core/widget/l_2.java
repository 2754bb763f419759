/*
 * Stand-in for androidx.core's PopupWindow helpers for API 23 and later, as the tree reaches them
 * under this name: c sets whether the popup overlaps its anchor, d sets its window layout type.
 */
package androidx.core.widget;

import android.widget.PopupWindow;

public final class l_2 {
    public static void c(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static void d(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }
}
