/*
 * Connects LivePlayActivity to its window-menu and cast callbacks. showWindowDialog builds a
 * LiveWindowMenuDialog and binds its option rows. It sends every row click to the dialog itself
 * and gives the dialog a WindowMenuHandler tied to the chosen window. invoke is the Function2
 * entry: it takes a title and a URL from any thread and posts a LiveCastTask with a non-zero id,
 * so the cast-start branch runs on the UI thread. The controller keeps no state besides the
 * activity reference.
 */
package app.callback;

import app.live.ui.LiveWindowMenuDialog;
import app.player.PlayerActionListener;
import app.player.WindowMenuListener;
import app.live.menu.WindowMenuHandler;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import kotlin.jvm.functions.Function2;

/**
 * Shows the per-window menu dialog and starts cast playback from player callbacks.
 */
public final class LiveWindowController implements WindowMenuListener, PlayerActionListener, Function2 {

    public final LivePlayActivity activity;

    public LiveWindowController(LivePlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the window-menu dialog for the given window.
     */
    public void showWindowDialog(int windowIndex) {
        String tag = LivePlayActivity.TAG;
        LivePlayActivity activity = this.activity;
        activity.getClass();

        // Build the LiveWindowMenuDialog
        LiveWindowMenuDialog dialog = new LiveWindowMenuDialog(activity);
        // The layout must be set before the rows below are looked up, because they are found
        // inside this content view.
        dialog.setContentView(R.layout.live_window_menu_dialog);

        // Bind the views
        dialog.titleText = (TextView) dialog.findViewById(R.id.tv_window_title);
        dialog.rowSelectWindow = (LinearLayout) dialog.findViewById(R.id.ll_btn_select_window);
        dialog.rowRemoveWindow = (LinearLayout) dialog.findViewById(R.id.ll_btn_remove_window);
        dialog.rowSwapWindow = (LinearLayout) dialog.findViewById(R.id.ll_btn_swap_window);
        dialog.rowFullscreen = (LinearLayout) dialog.findViewById(R.id.ll_btn_fullscreen);
        dialog.rowPlay = (LinearLayout) dialog.findViewById(R.id.ll_btn_play);
        dialog.rowSeek = (LinearLayout) dialog.findViewById(R.id.ll_btn_seek);
        dialog.rowExit = (LinearLayout) dialog.findViewById(R.id.ll_btn_exit);
        dialog.rowMute = (LinearLayout) dialog.findViewById(R.id.ll_btn_mute);
        dialog.rowClear = (LinearLayout) dialog.findViewById(R.id.ll_btn_clear_window);
        dialog.zoomLabel = (TextView) dialog.findViewById(R.id.tv_zoom_label);

        // Hook up the click listeners (the dialog itself implements View.OnClickListener)
        dialog.rowSelectWindow.setOnClickListener(dialog);
        dialog.rowRemoveWindow.setOnClickListener(dialog);
        dialog.rowSwapWindow.setOnClickListener(dialog);
        dialog.rowFullscreen.setOnClickListener(dialog);
        dialog.rowPlay.setOnClickListener(dialog);
        dialog.rowSeek.setOnClickListener(dialog);
        dialog.rowExit.setOnClickListener(dialog);
        dialog.rowMute.setOnClickListener(dialog);
        dialog.rowClear.setOnClickListener(dialog);

        // Window state
        int windowCount = activity.multiVideoView.getWindowCount();
        int isZoomed = activity.multiVideoView.zoomedIndex == windowIndex ? 1 : 0; // zoom state: zoomed ? restore : maximize

        // Title / hint state
        dialog.titleText.setText("当前窗口：" + (windowIndex + 1) + "  |  总数：" + windowCount + "/4");
        dialog.zoomLabel.setText(isZoomed != 0 ? "还原" : "放大");
        // Removing is offered only with more than one window, and adding only below the
        // four-window cap. A disabled row is also dimmed to 40% opacity so its state is visible.
        dialog.rowRemoveWindow.setEnabled(windowCount > 1);
        dialog.rowRemoveWindow.setAlpha(windowCount > 1 ? 1.0f : 0.4f);
        dialog.rowSelectWindow.setEnabled(windowCount < 4);
        dialog.rowSelectWindow.setAlpha(windowCount < 4 ? 1.0f : 0.4f);

        // The listener captures windowIndex, so the chosen action applies to the window the menu
        // was opened for.
        dialog.setListener(new WindowMenuHandler(activity, dialog, windowIndex));

        dialog.show();
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Starts cast playback on the UI thread.
        String title = (String) p1;
        String url = (String) p2;
        String tag = LivePlayActivity.TAG;
        activity.getClass();
        // The constructor takes (activity, url, title, id), so the arguments swap order here; id 1
        // selects the cast branch.
        activity.runOnUiThread(new LiveCastTask(activity, url, title, 1));
        return kotlin.Unit.INSTANCE;
    }
}
