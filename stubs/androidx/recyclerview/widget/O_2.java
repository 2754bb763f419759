/*
 * Stand-in for androidx.recyclerview's scroll listener, under the name the tree uses: a receives
 * each new scroll state (RecyclerView.SCROLL_STATE_*), b is called after the list has scrolled.
 */
package androidx.recyclerview.widget;

public abstract class O_2 {

    public void a(int state) {
    }

    public void b(RecyclerView recyclerView) {
    }
}
