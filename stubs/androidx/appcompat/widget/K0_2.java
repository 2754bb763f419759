/*
 * Stand-in for appcompat's MenuItemHoverListener as the tree reaches it under this name: e when
 * the pointer enters an item of a menu, k when it leaves it.
 */
package androidx.appcompat.widget;

import app.menu.MenuModel;
import menu.MenuEntry;

public interface K0_2 {
    void e(MenuModel menu, MenuEntry item);

    void k(MenuModel menu, MenuEntry item);
}
