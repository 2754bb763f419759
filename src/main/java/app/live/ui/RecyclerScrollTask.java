/*
 * Runnable that performs one scroll step toward a target position on a CustomRecyclerView, with
 * state choosing the step. State 0 marks a pending scroll and prepares it, selects the row at once
 * if the view is laid out, then posts a RecyclerPostTask in state 2, which in turn posts state 0
 * to clear scrollPending. State 2 scrolls immediately when the layout manager's r(i) is non-null;
 * otherwise it prepares the scroll and posts state 6 to try again later.
 */
package app.live.ui;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class RecyclerScrollTask implements Runnable {

    public final int position;
    public final CustomRecyclerView recyclerView;
    public final int state;

    public RecyclerScrollTask(final CustomRecyclerView customRecyclerView, final int i, final int i2) {
        this.state = i2;
        this.recyclerView = customRecyclerView;
        this.position = i;
    }

    @Override
    public final void run() {
        int i = this.position;
        CustomRecyclerView customRecyclerView = this.recyclerView;
        switch (this.state) {
            case 0:
                // A detached view with no window token skips everything and leaves scrollPending
                // unchanged.
                if (customRecyclerView.getWindowToken() != null) {
                    customRecyclerView.scrollPending = true;
                    customRecyclerView.clearPendingScroll();
                    customRecyclerView.prepareScroll(i);
                    if (InputWatchers.isLaidOut(customRecyclerView)) {
                        customRecyclerView.setSelection(i);
                    }
                    customRecyclerView.post(new RecyclerPostTask(customRecyclerView, 2));
                    return;
                }
                return;
            case 1:
                // pendingPosition is reset to -1 before scrollToPosition is called with false.
                customRecyclerView.pendingPosition = -1;
                customRecyclerView.scrollToPosition(i, false);
                return;
            case 2:
                int sscce = CustomRecyclerView.scrollFlags;
                // Positions out of range or a missing adapter do nothing. For example, with 10
                // items, positions 0 to 9 proceed, while 10 and -1 are ignored.
                if (customRecyclerView.getAdapter() != null && i >= 0 && i < customRecyclerView.getItemCount()) {
                    if ((customRecyclerView.getLayoutManager() != null ? customRecyclerView.getLayoutManager().r(i) : null) == null) {
                        customRecyclerView.prepareScroll(i);
                        customRecyclerView.post(new RecyclerScrollTask(customRecyclerView, i, 6));
                        return;
                    } else {
                        customRecyclerView.scrollToPositionNow(i);
                        return;
                    }
                }
                return;
            case 3:
                int sscce2 = CustomRecyclerView.scrollFlags;
                customRecyclerView.setSelection(i);
                return;
            case 4:
                int sscce3 = CustomRecyclerView.scrollFlags;
                customRecyclerView.scrollToPosition(i, true);
                return;
            case 5:
                int sscce4 = CustomRecyclerView.scrollFlags;
                customRecyclerView.scrollToPosition(i, true);
                return;
            case 6:
                int sscce5 = CustomRecyclerView.scrollFlags;
                customRecyclerView.scrollToPositionNow(i);
                return;
            default:
                // Any unknown state only prepares the scroll.
                int sscce6 = CustomRecyclerView.scrollFlags;
                customRecyclerView.prepareScroll(i);
                return;
        }
    }
}
