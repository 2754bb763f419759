/*
 * What a window's menu acts on: the activity, the menu dialog and the index of the window the
 * menu was opened for. LiveWindowMenuDialog reads these in its click handler.
 */
package app.live.menu;

import app.live.ui.LiveWindowMenuDialog;
import app.live.ui.MenuListener;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class WindowMenuHandler implements MenuListener {
    public final LivePlayActivity activity;
    public final LiveWindowMenuDialog dialog;
    public final int windowIndex;

    public WindowMenuHandler(LivePlayActivity activity, LiveWindowMenuDialog dialog, int windowIndex) {
        this.activity = activity;
        this.dialog = dialog;
        this.windowIndex = windowIndex;
    }
}
