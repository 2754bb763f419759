/*
 * Reacts to RecyclerView scroll callbacks in one of three ways, chosen by type. Types 0 and 1 act
 * on scroll-state changes of a CustomRecyclerView target. Type 2 acts on the callback that
 * receives a RecyclerView, and it recomputes values stored on an l_2 target. Any other type leaves
 * both callbacks with no effect.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ScrollListener extends androidx.recyclerview.widget.O_2 {

    /**
     * Selects the branch. It must match the class of target, because each branch casts target
     * without checking.
     */
    public final int type;
    public final Object target;

    public ScrollListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void a(int state) {
        // Runs only in touch mode. When a drag starts or scrolling stops, focus is cleared from
        // the focused child and from the list, descendants are blocked from taking focus, and the
        // position given to setmCurrentFocusPosition becomes -1, so no row takes focus while the
        // user scrolls by touch.
        if (type == 0) {
            final CustomRecyclerView v = (CustomRecyclerView) target;
            if (!v.isInTouchMode()) {
                return;
            }
            if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_IDLE) {
                View view = v.findFocus();
                if (view != null) {
                    view.clearFocus();
                }
                v.clearFocus();
                v.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                v.setmCurrentFocusPosition(-1);
            }
            return;
        }
        if (type == 1) {
            final CustomRecyclerView vv = (CustomRecyclerView) target;
            // userScrolled is only ever set to true here, on a drag; nothing in this class resets
            // it.
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                vv.userScrolled = true;
            }
            return;
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        if (type == 2) {
            final androidx.recyclerview.widget.l_2 hscv = (androidx.recyclerview.widget.l_2) target;
            final int xOffset = recyclerView.computeHorizontalScrollOffset();
            final int yOffset = recyclerView.computeVerticalScrollOffset();
            final int yRange = hscv.s.computeVerticalScrollRange();
            final int yExtent = hscv.r;
            // t and u are true only when the content range exceeds the extent and the extent is at
            // least a.
            hscv.t = yRange - yExtent > 0 && yExtent >= hscv.a;
            final int xRange = hscv.s.computeHorizontalScrollRange();
            final int xExtent = hscv.q;
            hscv.u = xRange - xExtent > 0 && xExtent >= hscv.a;
            boolean verticalHasNext = hscv.t;
            boolean horizontalHasNext = hscv.u;
            if (!verticalHasNext && !horizontalHasNext) {
                // g(0) is called only when v is not already 0, and g(1) only when v is 0 or 1.
                if (hscv.v != 0) {
                    hscv.g(0);
                }
            } else {
                if (verticalHasNext) {
                    // Example: yExtent 500, yOffset 1000 and yRange 2000 give l = 500 × 1250 /
                    // 2000 = 312 and k = min(500, 250000 / 2000) = 125. The horizontal values
                    // follow the same formula.
                    hscv.l = (int) (yExtent * (yOffset + yExtent / 2F) / yRange);
                    hscv.k = Math.min(yExtent, yExtent * yExtent / yRange);
                }
                if (horizontalHasNext) {
                    hscv.o = (int) (xExtent * (xOffset + xExtent / 2F) / xRange);
                    hscv.n = Math.min(xExtent, xExtent * xExtent / xRange);
                }
                if (hscv.v == 0 || hscv.v == 1) {
                    hscv.g(1);
                }
            }
        }
    }
}
