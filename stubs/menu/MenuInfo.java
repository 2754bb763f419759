/*
 * Stand-in for appcompat's CascadingMenuInfo: one level of a cascading popup menu on screen, with
 * the menu it shows.
 */
package menu;

import app.menu.MenuModel;

public final class MenuInfo {
    public final MenuModel menu;

    public MenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
