/*
 * Stand-in for appcompat's CascadingMenuPopup: a popup menu whose submenus open beside it, level
 * by level. showingMenus lists the levels on screen from the top one down; hoverHandler runs the
 * delayed steps of hovering over an item (closing deeper levels, opening the item's submenu).
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class CascadingMenu {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
}
