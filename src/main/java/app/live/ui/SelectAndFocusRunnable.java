/*
 * Works on the owner's adapter and recyclerView fields. Both modes share the same selection
 * update, and only mode 0 also acts on the list view.
 */
package app.live.ui;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import app.live.adapter.ColorPickerAdapter;

/** Moves the adapter's selection to a position; mode 0 also scrolls to it and focuses it. */
public final class SelectAndFocusRunnable implements Runnable {
    public final GridSelectDialog owner;
    public final int position;
    public final int mode;

    public SelectAndFocusRunnable(GridSelectDialog owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GridSelectDialog grid = owner;
                ColorPickerAdapter adp = grid.adapter;
                // Both the old and the new position are notified so the previous highlight is
                // redrawn off and the new one on. -1 means no selection and is skipped; for
                // example, old -1 and position 3 rebinds only row 3.
                int old = adp.selectedPosition;
                adp.selectedPosition = position;
                if (old != -1) adp.notifyItemChanged(old);
                if (position != -1) adp.notifyItemChanged(position);
                CustomRecyclerView rv = grid.recyclerView;
                rv.scrollToPosition(position);
                // If no view comes back for the position, focus goes to the list itself, so some
                // part of the grid always requests focus.
                android.view.View vh = rv.getLayoutManager() != null
                        ? rv.getLayoutManager().r(position) : null;
                if (vh != null) vh.requestFocus(); else rv.requestFocus();
                return;
            }
            default: {
                ColorPickerAdapter adp2 = owner.adapter;
                // Same selection update as mode 0, with no scrolling or focus change.
                int old2 = adp2.selectedPosition;
                adp2.selectedPosition = position;
                if (old2 != -1) adp2.notifyItemChanged(old2);
                if (position != -1) adp2.notifyItemChanged(position);
                return;
            }
        }
    }
}
