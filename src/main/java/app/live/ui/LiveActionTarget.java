/*
 * The live screen's settings menu and the one static holder that dialogs and adapters reach
 * through LivePlayActivity.actionTarget: the menu popup (a group column and an option column),
 * the search panel (adapter), and the dialogs that register themselves here while shown.
 * groupIndex is the open setting group, channelIndex the highlighted option row; the menu hides
 * itself a few seconds after the last key press (scheduleAutoHide).
 */
package app.live.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class LiveActionTarget {

    private static final long AUTO_HIDE_MS = 10000L;

    public static int groupIndex = -1;
    public static int channelIndex = -1;
    public static int displayMode;

    public final LivePlayActivity activity;
    public final LinearLayout rootView;
    public final PopupWindow popupWindow;
    public View bottomInfoBox;
    public ListHolder adapter;
    public Dialog activeDialog;
    public int lastKeyCode = -1;
    public int retryCount = -1;
    private final Runnable hideTask;

    public LiveActionTarget(LivePlayActivity activity) {
        this.activity = activity;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setBackgroundColor(0xCC000000);
        rootView.setFocusable(true);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        hideTask = () -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        };
    }

    /** Opens the menu on the given setting group. */
    public void showMenu(int group) {
        groupIndex = group;
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
        }
        rootView.requestFocus();
        scheduleAutoHide();
    }

    /** Highlights option row position of the open group; a row not built yet is retried later. */
    public void applySelection(int position) {
        if (position < 0) {
            return;
        }
        if (!popupWindow.isShowing()) {
            retryCount = position;
            return;
        }
        channelIndex = position;
    }

    public void scheduleAutoHide() {
        activity.handler.removeCallbacks(hideTask);
        activity.handler.postDelayed(hideTask, AUTO_HIDE_MS);
    }

    /** Re-measures the popup after a width or UI-scale change. */
    public void refreshLayout() {
        if (popupWindow.isShowing()) {
            popupWindow.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void adjustLayoutSizes() {
        refreshLayout();
    }
}
