/*
 * Routes clicks for several views through one listener class, with kind deciding how target is
 * cast and what the click does. The actions are forwarding to a search field's listener, running a
 * Runnable, clearing a list selection, resetting the user-agent form, focusing or activating a
 * player window, or choosing a channel.
 */
package app.live.ui;

import android.view.View;

import app.callback.LiveWindowController;
import app.live.adapter.LiveChannelAdapter;
import app.live.adapter.SelectionCallback;
import com.github.tvbox.osc.player.MultiVideoView;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target's type must match kind, otherwise onClick throws ClassCastException.
     */
    public ClickDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int k = kind;
        if (k == 0) {
            View.OnClickListener outer = ((PlayerInfoPanel) target).scriptBrowseListener;
            if (outer != null) {
                outer.onClick(view);
            }
        } else if (k == 1) {
            ((Runnable) target).run();
        } else if (k == 2) {
            ((ListAdapterHolder) target).select(null);
        } else if (k == 3) {
            UserAgentDialog dialog = (UserAgentDialog) target;
            dialog.nameInput.setText("");
            dialog.urlInput.setText("");
            // Clearing both inputs and leaving edit mode returns the form to its empty, non-edit
            // state.
            dialog.userAgentAdapter.liveUrlIndex = false;
        } else if (k == 4) {
            MultiVideoView player = (MultiVideoView) target;
            if (player.clickEnabled && player.windowListener != null) {
                // A view that is not one of the windows gives -1 and the click is ignored.
                int index = player.videoViews.indexOf(view);
                if (index != -1) {
                    // A click on the focused window is forwarded, any other window gets focus.
                    if (player.focusedIndex == index) {
                        ((LiveWindowController) player.windowListener).showWindowDialog(index);
                    } else {
                        player.focusWindow(index);
                    }
                }
            }
        } else {
            SelectionCallback callback = ((LiveChannelAdapter) target).expandEpgListener;
            if (callback != null) {
                // The row's tag must hold an Integer index, because a missing tag fails on
                // unboxing.
                int index = (Integer) view.getTag();
                LiveController controller = ((ListBinder) callback).controller;
                // While the controller is locked, the click is dropped and the selection stays
                // unchanged.
                if (!controller.isLocked()) {
                    controller.selectedIndex = index;
                    controller.applySelection();
                }
            }
        }
    }
}
