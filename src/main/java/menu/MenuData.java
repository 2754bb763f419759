/*
 * The menu an action menu view shows, as its menu callback receives it.
 */
package menu;

import android.view.Menu;

public abstract class MenuData implements Menu {
}
