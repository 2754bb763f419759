/*
 * Stand-in for appcompat's action-menu presenter as the tree reaches it under this name: the menu
 * it presents (c) and the callback told when a menu opens or closes (e); l shows the menu by
 * telling the callback that it opens.
 */
package androidx.appcompat.widget;

import app.menu.MenuModel;
import app.menu.MenuPresenterCallback;

public class m_2 {
    public MenuModel c;
    public MenuPresenterCallback e;

    public void l() {
        if (e != null) {
            e.onOpenSubMenu(c);
        }
    }
}
