/*
 * Posted by a click on a track row (ClickHandler's list branch). Type 0, the only one posted,
 * moves focus to the clicked row if the dialog still shows the mode of the click, then ends the
 * focus lock the click set and makes the tabs focusable again.
 */
package app.live.ui;

import adapter.LiveChannelAdapter;

public final class ChannelScrollTask implements Runnable {
    public final ChannelDialog owner;
    public final int mode;
    public final int position;
    public final int type;

    public ChannelScrollTask(ChannelDialog owner, int mode, int position, int type) {
        this.owner = owner;
        this.mode = mode;
        this.position = position;
        this.type = type;
        owner.adapter.scrollPending = true;
    }

    @Override
    public final void run() {
        ChannelDialog dialog = owner;
        LiveChannelAdapter adapter = dialog.adapter;
        adapter.scrollPending = false;
        if (dialog.mode == mode && position >= 0 && position < adapter.getItemCount()) {
            int previous = adapter.selectedPosition;
            adapter.selectedPosition = position;
            adapter.notifyItem(previous);
            adapter.notifyItem(position);
            dialog.list.setSelection(position);
        }
        // The lock is lifted only after the row has asked for focus, so the list's own focus loss
        // keeps the selection.
        dialog.focusLocked = false;
        dialog.focusViewA.setFocusable(true);
        dialog.focusViewB.setFocusable(true);
        dialog.focusViewC.setFocusable(true);
    }
}
