/*
 * Stand-in for appcompat's panel state as the tree reaches it under this name: the window feature
 * the panel belongs to (a) and its menu (h).
 */
package androidx.appcompat.app;

import android.view.Menu;

public final class D_2 {
    public int a;
    public Menu h;
}
