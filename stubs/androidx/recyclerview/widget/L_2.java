/*
 * Stand-in for androidx.recyclerview's child attach listener, under the name the tree uses: a is
 * told when an item view is added to the list, b when it is taken off.
 */
package androidx.recyclerview.widget;

import android.view.View;

public interface L_2 {

    void a(View view);

    default void b(View view) {
    }
}
