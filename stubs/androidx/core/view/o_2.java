/*
 * Stand-in for androidx.core's window-insets listener as the tree reaches it under this name:
 * gets the view and its insets and returns the insets left for the view to apply.
 */
package androidx.core.view;

import android.view.View;

public interface o_2 {
    j0_2 onApplyWindowInsets(View v, j0_2 insets);
}
