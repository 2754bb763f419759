/*
 * Stand-in for androidx.fragment's special-effects controller as the tree reaches it under this
 * name: the container whose fragment views it runs effects on (a).
 */
package androidx.fragment.app;

import android.view.ViewGroup;

public class h_2 {
    public final ViewGroup a;

    public h_2(ViewGroup container) {
        this.a = container;
    }
}
