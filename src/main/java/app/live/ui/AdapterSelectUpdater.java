/*
 * Runnable posted to a view to move the highlighted item in a WindowPickerDialog's ColorAdapter.
 * It stores the new selectedPosition and refreshes both the old and new rows.
 */
package app.live.ui;

import app.live.adapter.ColorAdapter;

/**
 * View.post task that updates ColorAdapter's selected position.
 *
 * Time complexity: O(1) per dispatch.
 */
public final class AdapterSelectUpdater implements Runnable {
    public final int mode;
    public final WindowPickerDialog owner;
    public final int position;

    public AdapterSelectUpdater(WindowPickerDialog owner, int position, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    /**
     * Updates the adapter's selected item position.
     *
     * Time complexity: O(1).
     */
    @Override
    public final void run() {
        // Every mode value runs the same update; the mode only picks which identical branch runs.
        switch (mode) {
            default:
                ColorAdapter o = owner.windowAdapter;
                int oldPos = o.selectedPosition;
                o.selectedPosition = position;
                // -1 means nothing is selected, so that row is skipped. Moving from 2 to 5
                // refreshes rows 2 and 5; moving from -1 to 5 refreshes only row 5.
                if (oldPos != -1) {
                    o.notifyItemChanged(oldPos);
                }
                if (position != -1) {
                    o.notifyItemChanged(position);
                    return;
                }
                return;
            case 0:
                ColorAdapter r = owner.windowAdapter;
                int oldPos2 = r.selectedPosition;
                r.selectedPosition = position;
                if (oldPos2 != -1) {
                    r.notifyItemChanged(oldPos2);
                }
                if (position != -1) {
                    r.notifyItemChanged(position);
                    return;
                }
                return;
        }
    }
}
