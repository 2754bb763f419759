/*
 * Stand-in for androidx.core's auto-scroll helper for a ListView, as the tree reaches it under
 * this name: the list (q, also the target view c), its ramp (a) and its flags: o while animating,
 * m when the ramp must restart, n when a cancel event must be sent first. e says whether the list
 * can still scroll the way the ramp moves.
 */
package androidx.core.widget;

import android.view.View;
import android.widget.ListView;

public class g {
    public final a_2 a = new a_2();
    public final View c;
    public final ListView q;
    public boolean m;
    public boolean n;
    public boolean o;

    public g(ListView list) {
        this.c = list;
        this.q = list;
    }

    public boolean e() {
        int direction = (int) Math.signum(a.d);
        return direction != 0 && q.canScrollList(direction);
    }
}
