/*
 * Stand-in for androidx.fragment's Fragment as the tree reaches it under this name: the tree reads
 * the fragment's view (O) and asks through o() whether it takes a selected options-menu item.
 */
package androidx.fragment.app;

import android.view.View;

public class A_2 {
    public View O;

    // A stand-in fragment has no options menu, so it takes no item.
    public boolean o() {
        return false;
    }
}
