/*
 * Stand-in for an appcompat widget that refreshes its drawables from a posted task, as the tree
 * reaches it under this name: l is the pending state the task drops before the refresh, which
 * drawableStateChanged runs.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class v0_2 extends View {
    public Object l;

    public v0_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
