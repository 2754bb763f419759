/*
 * Stand-in for androidx.core's ContextCompat as the tree reaches it under this name: s reads a
 * colour resource of the context's theme.
 */
package x2;

import android.content.Context;

public final class b_2 {
    public static int s(Context context, int id) {
        return context.getColor(id);
    }
}
