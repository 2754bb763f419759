/*
 * Stand-in for leanback's GridLayoutManager: lays out the items of its grid view (a) in one
 * vertical line; A0 asks the grid view for a new layout.
 */
package androidx.leanback.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class GridLayoutManager extends LinearLayoutManager {
    public final h_2 a;

    public GridLayoutManager(h_2 gridView) {
        super(gridView.getContext());
        a = gridView;
    }

    public void A0() {
        a.requestLayout();
    }
}
