/*
 * Runnable posted by a ScriptListDialog to size its list. Mode 0 delegates to the dialog's
 * updateListHeight; any other mode measures the laid-out rows and sets a fixed height showing five
 * of them.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ListHeightAdjuster
    implements Runnable {
    public final ScriptListDialog host;
    public final int mode;

    public ListHeightAdjuster(ScriptListDialog host, int mode) {
        super();
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                host.updateListHeight();
                return;
            default:
                // Size the list so that five rows are visible.
                ScriptListDialog scriptListDialog = host;
                CustomRecyclerView r = scriptListDialog.recyclerView;
                // If the list is missing or has no laid-out children yet, it has no rows to
                // measure, so the height is left alone.
                if (r == null || r.getChildCount() <= 0) return;
                View item0 = r.getChildAt(0);
                int itemH = item0.getHeight();
                // A row not laid out yet (height 0) is assumed to be 37dp tall.
                if (itemH <= 0) itemH = Math.round(37.0f * scriptListDialog.getContext().getResources().getDisplayMetrics().density);
                int rowStride = itemH;
                // The stride is the distance between the tops of the first two rows, which
                // includes any spacing. With only one row, a 6dp gap is assumed.
                if (r.getChildCount() >= 2) {
                    rowStride = r.getChildAt(1).getTop() - item0.getTop();
                } else {
                    rowStride += Math.round(6.0f * scriptListDialog.getContext().getResources().getDisplayMetrics().density);
                }
                if (rowStride <= 0) return;
                // One row plus four strides shows five rows. For example, itemH 100 and stride 110
                // give 100+440=540 px.
                int maxHeight = itemH + rowStride * 4;
                CustomRecyclerView list = scriptListDialog.recyclerView;
                if (list != null && maxHeight > 0) {
                    list.setMaxHeight(0);
                    ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
                    // Layout params are reassigned only when the height actually changes, which
                    // avoids a needless relayout.
                    if (layoutParams != null && layoutParams.height != maxHeight) {
                        layoutParams.height = maxHeight;
                        list.setLayoutParams(layoutParams);
                    }
                }
                return;
        }
    }
}
