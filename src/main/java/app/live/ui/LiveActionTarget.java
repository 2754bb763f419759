/*
 * The live screen's settings menu and the one static holder that dialogs and adapters reach
 * through LivePlayActivity.actionTarget: the menu popup (the setting groups, the rows of the open
 * group in groupAdapter and, in bottomInfoBox, the choices of the chosen row in channelSelection),
 * the search panel (adapter), and the dialogs that register themselves here while shown.
 * channelIndex is the open setting group, groupIndex the chosen row of that group (-1 none); the
 * lists are filled from the activity's setting groups by ShortcutTask 19. The menu hides itself a
 * few seconds after the last key press (scheduleAutoHide).
 */
package app.live.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.adapter.ChannelAdapter;
import app.live.adapter.ColumnAdapter;
import app.live.adapter.RowAdapter;
import app.player.PlayerConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public class LiveActionTarget {

    private static final long AUTO_HIDE_MS = 10000L;

    public static int groupIndex = -1;
    public static int channelIndex = -1;
    public static int displayMode;

    public final LivePlayActivity activity;
    public final LinearLayout rootView;
    public final PopupWindow popupWindow;
    /** The setting groups (ChannelAdapter.channels). */
    public final ChannelAdapter channelAdapter;
    public final RowAdapter groupAdapter;
    public final ColumnAdapter channelSelection;
    public final View bottomInfoBox;
    public ListHolder adapter;
    public Dialog activeDialog;
    /** A second dialog that ShortcutTask 19 closes with the open one; nothing registers one yet. */
    public Dialog dialog4;
    public int lastKeyCode = -1;
    public int retryCount = -1;
    private final Runnable hideTask;

    // Dialogs that register themselves while they are shown.
    public AlistConfigDialog alistConfigDialog;
    public StatusDialog helper;
    /** The Python3 runtime dialog. */
    public RuntimeEnvDialog helper2;
    /** The Node runtime dialog. */
    public RuntimeEnvDialog firstHolder;
    /** TbsCoreDialog in its MPV-conf mode. */
    public TbsCoreDialog adapter2;
    /** TbsCoreDialog in its X5-core mode. */
    public TbsCoreDialog groups;
    public PhpSettingsDialog confirmDialog;
    public BackupDialog channelView;
    public FccSettingsDialog bufferController;
    public LiveAddressDialog addressDialog;
    /** The web-player settings dialog. */
    public InfoDialog controlView;

    public LiveActionTarget(LivePlayActivity activity) {
        this.activity = activity;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        rootView.setBackgroundColor(0xCC000000);
        rootView.setFocusable(true);
        PlayerRetryHandler listener = new PlayerRetryHandler(this, 1);
        channelAdapter = new ChannelAdapter();
        channelAdapter.activity = activity;
        channelAdapter.setOnItemClickListener(listener);
        addColumn(rootView, channelAdapter);
        groupAdapter = new RowAdapter();
        groupAdapter.setOnItemClickListener(listener);
        addColumn(rootView, groupAdapter);
        channelSelection = new ColumnAdapter();
        channelSelection.setOnItemClickListener(listener);
        bottomInfoBox = addColumn(rootView, channelSelection);
        bottomInfoBox.setVisibility(View.GONE);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        hideTask = new DispatchTask2(this, 3);
    }

    private View addColumn(LinearLayout parent, androidx.recyclerview.widget.RecyclerView.Adapter columnAdapter) {
        CustomRecyclerView list = new CustomRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(columnAdapter);
        parent.addView(list, new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 6, ViewGroup.LayoutParams.MATCH_PARENT));
        // Scrolling a column keeps the menu open.
        list.addOnScrollListener(new PositionCallback(this, 0));
        return list;
    }

    /** Opens the menu on the given setting group. */
    public void showMenu(int group) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.TOP, 0, 0);
        }
        applySelection(group);
        // The menu takes the focus once shown; a group asked for before that opens then.
        activity.handler.post(new PopupFocusRunnable(this, 0));
        activity.handler.post(new PopupFocusRunnable(this, 1));
        scheduleAutoHide();
    }

    /** Opens setting group position: its rows show, the choice column closes until a row is chosen. */
    public void applySelection(int position) {
        if (position < 0) {
            return;
        }
        if (!popupWindow.isShowing()) {
            retryCount = position;
            return;
        }
        channelIndex = position;
        groupIndex = -1;
        bottomInfoBox.setVisibility(View.GONE);
        groupAdapter.setSelectedPosition(-1);
        refreshItems();
    }

    /** A row of the open group was chosen: its choices show in the choice column. */
    public void onSettingSelected(int row) {
        groupIndex = row;
        groupAdapter.setSelectedPosition(row);
        bottomInfoBox.setVisibility(View.VISIBLE);
        scheduleAutoHide();
    }

    /** A choice was picked for the chosen row; where several are checked (flags) it is toggled. */
    public void applyOption(int option) {
        if (channelSelection.checked.size() > 1) {
            channelSelection.setChecked(option, !channelSelection.isChecked(option), false);
        } else {
            channelSelection.setChecked(option, true, true);
        }
        activity.refreshUi();
        scheduleAutoHide();
    }

    /** The decoder button: plays on with decoder type. */
    public void setPlayerType(int type) {
        String key = activity.currentItem == null ? "" : activity.currentItem.getItemKey();
        PlayerConfig.savePlayerDecoder(type, key, activity.currentItem == null);
        if (activity.isMultiVideo() && activity.getVideoView() != null) {
            activity.getVideoView().setMultiVideoPL(type);
        }
        activity.reloadPending = true;
        activity.reloadPlayer();
    }

    /** The scale button: the picture takes scale type mode. */
    public void handleAction(int mode) {
        PlayerConfig.applyScaleType(activity.getVideoView(), mode, null, activity.isMultiVideo(), true);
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

    public void refreshItems() {
        channelAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
        channelSelection.notifyDataSetChanged();
    }

    public void applyListStyle() {
        refreshItems();
    }

    public void updateInfoPanel() {
        channelSelection.notifyDataSetChanged();
        refreshLayout();
    }

    public void dismissDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    /** Settings changed from outside: the registered settings dialogs show the new values. */
    public void handleDialogs() {
        if (confirmDialog != null) {
            confirmDialog.refreshState();
        }
        if (alistConfigDialog != null) {
            alistConfigDialog.refreshState();
        }
        if (helper2 != null) {
            helper2.refreshPythonUi();
        }
        if (firstHolder != null) {
            firstHolder.refreshNodeUi();
        }
        if (adapter2 != null) {
            adapter2.updateStatus();
        }
        if (groups != null) {
            groups.updateStatus();
        }
        if (bufferController != null) {
            bufferController.loadSettings();
        }
    }

    /** Scripts started or stopped: the runtime dialogs count them again. */
    public void refreshDialogs() {
        if (helper2 != null) {
            helper2.refreshPythonCount();
        }
        if (firstHolder != null) {
            firstHolder.refreshNodeCount();
        }
    }
}
