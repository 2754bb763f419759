/*
 * Picker of the line to play for the selection stored in LivePlayController's selection statics;
 * the index it reports goes through a CallbackAdapter, which dispatches the selection with it.
 * busy holds while the picker is still filling its list, and reset forgets the stored selection.
 */
package app.live.ui;

import android.content.Context;

public class PlaybackSelector extends ImmersiveDialog {
    public boolean busy;

    public PlaybackSelector(Context context) {
        super(context);
    }

    public boolean isBusy() {
        return busy;
    }

    public static void reset() {
        LivePlayController.selectionGroup = -1;
        LivePlayController.selectionType = 0;
        LivePlayController.selectionOffset = 0;
        LivePlayController.selectionExtra = 0;
    }
}
