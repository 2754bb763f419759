/*
 * Runs deferred actions for LivePlayController, chosen by type: dismissing the popup, refreshing
 * rows or the selection, hiding the header, auto-playing, or handling a held key. It reads the
 * controller's static indexes when it runs, not when it is built, so it acts on whatever group and
 * channel are current then.
 */
package app.live.ui;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import app.runtime.AppConfig;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class PlayerControlRunnable implements Runnable {
    public final int type;
    public final LivePlayController controller;

    public PlayerControlRunnable(LivePlayController livePlayController, int i) {
        this.type = i;
        this.controller = livePlayController;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The popup is dismissed only if it is showing, but the activity is told in either
                // case.
                PopupWindow popupWindow = this.controller.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.controller.popupWindow.dismiss();
                }
                LivePlayActivity activity = this.controller.activity;
                if (activity != null) {
                    activity.onPopupDismissed();
                    return;
                }
                return;
            case 1:
                LivePlayController livePlayController = this.controller;
                LivePlayController.refreshRows(livePlayController, LivePlayController.groupIndex);
                return;
            case 2:
                LivePlayController livePlayController2 = this.controller;
                livePlayController2.refreshSelection(LivePlayController.groupIndex, LivePlayController.channelIndex2);
                return;
            case 3:
                LivePlayController livePlayController3 = this.controller;
                // The header is hidden only when it is currently shown.
                if (livePlayController3.headerLayout.getVisibility() == View.VISIBLE) {
                    livePlayController3.headerLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 4:
                // Plays the current group and channel unless the configuration says to skip
                // auto-play.
                if (!AppConfig.getInstance().shouldSkipAutoPlay()) {
                    LivePlayController livePlayController4 = this.controller;
                    livePlayController4.playChannel(LivePlayController.groupIndex, LivePlayController.channelIndex2, LivePlayController.focusedChannel);
                    return;
                }
                return;
            default:
                // pendingAction 1 is the held-key case. Starting from 0, the ninth run reaches 900
                // ms, goes past 800, and triggers the long-press update. Releasing earlier, which
                // clears isLongPress, makes the next run treat it as a short press.
                int i = LivePlayController.pendingAction;
                LivePlayController livePlayController5 = this.controller;
                if (i == 1) {
                    // Repeats every 100 ms while the key is held; past 800 ms it counts as a long press
                    long duration = livePlayController5.pressDuration += 100L;
                    Handler handler = livePlayController5.uiHandler;
                    if (duration > 800L) {
                        livePlayController5.updateItem(LivePlayController.focusedChannel);
                        handler.removeCallbacks(this);
                        livePlayController5.pressDuration = 0L;
                        livePlayController5.resetHideTimer();
                    } else if (!livePlayController5.isLongPress) {
                        LivePlayController.updateSelection(livePlayController5, LivePlayController.focusedChannel);
                        livePlayController5.pressDuration = 0L;
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 100L);
                    }
                } else {
                    // Any other pending action stops further runs first. Action 3 then dispatches
                    // the pending index as the selection and action 4 the selected menu item;
                    // other values do nothing.
                    livePlayController5.uiHandler.removeCallbacks(this);
                    int action = LivePlayController.pendingAction;
                    if (action == 3) {
                        livePlayController5.dispatchSelection(LivePlayController.episodeIndex, LivePlayController.pendingIndex, LivePlayController.groupIndex, LivePlayController.channelIndex2, LivePlayController.focusedChannel);
                    } else if (action == 4) {
                        livePlayController5.onMenuItemSelected(LivePlayController.selectedMenuItem);
                    }
                }
                return;
        }
    }
}
