/*
 * Deferred Runnable that finishes a touch on an EpgDialog view. On action 1 or 3 it drops the
 * view's pressed look and, in touch mode, its focus; on any action it then refreshes one part of
 * the dialog. Type 0 refreshes the tabs, and every other type refreshes the follow button.
 */
package app.live.ui;

import android.view.View;

public final class PressCancelTask
implements Runnable {
    
    public final int type;
    public final EpgDialog dialog;
    public final int action;
    public final View view;

    public PressCancelTask(EpgDialog epgDialog, int action, View view, int type) {
        this.type = type;
        dialog = epgDialog;
        this.action = action;
        this.view = view;
    }

    public void run() {
        switch (type) {
            default: {
                EpgDialog epgDialog = dialog;
                // 仅在抬起或取消时清除按下状态
                if (action != 1 && action != 3) {
                	epgDialog.updateFollowButton();
                    break;
                }
                view.setPressed(false);
                // Focus is cleared only in touch mode, so focus moved by keys or a remote stays
                // where it is.
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                epgDialog.updateFollowButton();
                break;
            }
            case 0: {
                EpgDialog epgDialog = dialog;
                if (action != 1 && action != 3) {
                    epgDialog.updateTabs();
                    break;
                }
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                epgDialog.updateTabs();
            }

        }
    }
}
