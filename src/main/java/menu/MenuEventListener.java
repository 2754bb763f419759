/*
 * Told by a menu when one of its items is selected, returning whether the selection was handled,
 * and when the menu changes between its action and overflow modes.
 */
package menu;

import android.view.MenuItem;

public interface MenuEventListener {

    boolean onMenuItemSelected(MenuData menu, MenuItem item);

    void onMenuModeChange(MenuData menu);
}
