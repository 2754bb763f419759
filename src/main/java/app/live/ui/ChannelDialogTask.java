/*
 * Deferred step of the track dialog (ChannelDialog). Type 0 runs a frame after a tab lost focus:
 * when no tab holds focus any more, focus has gone to the list, so focused is cleared and the tabs
 * are redrawn.
 */
package app.live.ui;

public final class ChannelDialogTask implements Runnable {
    public final ChannelDialog owner;
    public final int type;

    public ChannelDialogTask(ChannelDialog owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        ChannelDialog dialog = owner;
        if (!dialog.focusViewA.hasFocus() && !dialog.focusViewB.hasFocus() && !dialog.focusViewC.hasFocus()) {
            dialog.focused = false;
            dialog.notifyChanged();
        }
    }
}
