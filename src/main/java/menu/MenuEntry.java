/*
 * An item of an action-bar or popup menu.
 */
package menu;

import android.view.MenuItem;

public abstract class MenuEntry implements MenuItem {
}
