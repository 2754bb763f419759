/*
 * A menu of the action bar and its popups. A plain menu is its own root; close tells the presenter
 * callback that the menu went away.
 */
package app.menu;

import android.view.Menu;

public abstract class MenuModel implements Menu {
    public MenuPresenterCallback callback;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(this, allMenusAreClosing);
        }
    }

    @Override
    public void close() {
        close(true);
    }
}
