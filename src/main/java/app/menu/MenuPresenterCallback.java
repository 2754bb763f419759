/*
 * Told by a menu presenter when a menu closes and when a submenu is about to open; the return
 * value of onOpenSubMenu says whether the callback handled the opening.
 */
package app.menu;

public interface MenuPresenterCallback {

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel subMenu);
}
