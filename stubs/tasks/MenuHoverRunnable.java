/*
 * Stand-in for the hover step of appcompat's cascading popup menu, posted when the pointer rests on
 * an item: the level below the hovered menu (nextInfo, if any) is closed, then the item's own
 * submenu is opened when the item is enabled and has one.
 */
package tasks;

import app.live.ui.ViewDataHolder;
import app.menu.MenuModel;

import menu.MenuEntry;
import menu.MenuInfo;

public final class MenuHoverRunnable implements Runnable {
    public final ViewDataHolder holder;
    public final MenuInfo nextInfo;
    public final MenuEntry item;
    public final MenuModel menu;
    public final int kind;

    public MenuHoverRunnable(ViewDataHolder holder, MenuInfo nextInfo, MenuEntry item, MenuModel menu, int kind) {
        this.holder = holder;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performIdentifierAction(item.getItemId(), 0);
        }
    }
}
