/*
 * Stand-in for appcompat's MenuBuilder.Callback as an ActionMenuView keeps it (renamed
 * menuview.MenuProvider in this tree): told when its menu changes between action and overflow
 * modes.
 */
package menuview;

import menu.MenuData;

public interface MenuProvider {

    void onMenuModeChange(MenuData menu);
}
