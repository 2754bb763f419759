/*
 * Control bar of the live screen in popupWindow. Its hide task (DispatchTask2 kind 2, pending
 * while hideScheduled) closes the bar and hides the player controls, unless the menu or the column
 * panel (playbackState) is still open. It is ready while its activity is open.
 */
package app.live.ui;

import android.widget.PopupWindow;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class PlaybackController {
    public final LivePlayActivity activity;
    public final PopupWindow popupWindow;
    public PlaybackState2 playbackState;
    public boolean hideScheduled;

    public PlaybackController(LivePlayActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public boolean isReady() {
        return activity != null && !activity.isClosing();
    }
}
