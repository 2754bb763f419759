/*
 * Stand-in for androidx.recyclerview's fast scroller (obfuscated l_2): the scroll-thumb geometry of
 * a list. ScrollListener (type 2) computes it on every scroll: t/u say whether the vertical and
 * horizontal thumbs are needed, k/l and n/o are their lengths and centres, q/r the list's width and
 * height, a the smallest extent that gets a thumb; g(state) shows (1) or hides (0) the thumbs.
 */
package androidx.recyclerview.widget;

public class l_2 {
    public final int a;
    public final RecyclerView s;
    public int q;
    public int r;
    public int k;
    public int l;
    public int n;
    public int o;
    public boolean t;
    public boolean u;
    public int v;

    public l_2(RecyclerView recyclerView, int minExtent) {
        s = recyclerView;
        a = minExtent;
        q = recyclerView.getWidth();
        r = recyclerView.getHeight();
    }

    public void g(int state) {
        v = state;
        s.invalidate();
    }
}
