/*
 * Stand-in for androidx.fragment's Fragment as the tree reaches it under this name: the tree reads
 * only the fragment's view (O).
 */
package androidx.fragment.app;

import android.view.View;

public class A_2 {
    public View O;
}
