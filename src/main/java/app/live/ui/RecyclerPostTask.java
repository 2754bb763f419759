/*
 * Posted steps on a CustomRecyclerView, with state choosing the step. State 0 clears
 * scrollPending, and state 2 reposts state 0 so the flag clears one message later. States 1 and 3
 * refresh the layout through InputWatchers, 3 only when there are children. State 4 replays a
 * saved position, and any other state requests a layout.
 */
package app.live.ui;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class RecyclerPostTask implements Runnable {

    public final CustomRecyclerView recyclerView;
    public final int state;

    public RecyclerPostTask(CustomRecyclerView customRecyclerView, int i) {
        this.state = i;
        this.recyclerView = customRecyclerView;
    }

    @Override
    public final void run() {
        switch (this.state) {
            case 0:
                CustomRecyclerView customRecyclerView1 = recyclerView;
                customRecyclerView1.scrollPending = false;
                return;
            case 1:
                InputWatchers.refreshLayout(recyclerView);
                return;
            case 2:
                CustomRecyclerView customRecyclerView2 = recyclerView;
                customRecyclerView2.post(new RecyclerPostTask(customRecyclerView2, 0));
                return;
            case 3:
                final CustomRecyclerView customRecyclerView3 = this.recyclerView;
                if (customRecyclerView3.getChildCount() > 0) {
                    InputWatchers.refreshLayout(customRecyclerView3);
                    return;
                }
                return;
            case 4:
                CustomRecyclerView customRecyclerView4 = this.recyclerView;
                // savedPosition and pendingAction are consumed before the checks, so a saved
                // scroll runs at most once even when the conditions fail.
                int file = customRecyclerView4.savedPosition;
                customRecyclerView4.savedPosition = -1;
                customRecyclerView4.pendingAction = null;
                // Runs only for a non-negative position on an unblocked view that is still
                // attached to a window. It uses smoothScrollTo if layout is done, else jumpTo.
                if (file >= 0 && !customRecyclerView4.isScrollBlocked() && customRecyclerView4.getWindowToken() != null) {
                    if (customRecyclerView4.isLaidOutNow()) {
                        customRecyclerView4.smoothScrollTo(file);
                        return;
                    } else {
                        customRecyclerView4.jumpTo(file);
                        return;
                    }
                }
                return;
            default:
                this.recyclerView.requestLayout();
                return;
        }
    }
}
