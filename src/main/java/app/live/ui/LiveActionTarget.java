/*
 * The live screen's settings menu and the one static holder that dialogs and adapters reach
 * through LivePlayActivity.actionTarget: the menu popup (the setting groups, the rows of the open
 * group in groupAdapter and, in bottomInfoBox, the choices of the chosen row in channelSelection),
 * the search panel (adapter), and the dialogs that register themselves here while shown.
 * channelIndex is the open setting group, groupIndex the chosen row of that group (-1 none); a
 * group's rows come from the activity's setting groups, and ShortcutTask 19 checks the current
 * values. The rows of "更多管理" open the settings dialogs (openDialog). The menu hides itself a
 * few seconds after the last key press (scheduleAutoHide).
 */
package app.live.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.live.adapter.ChannelAdapter;
import app.live.adapter.ColumnAdapter;
import app.live.adapter.RowAdapter;
import app.data.ChannelRepository;
import app.model.LiveChannel;
import app.model.SettingGroup;
import app.model.SettingItem;
import app.model.ShortcutTask;
import app.player.PlayerConfig;
import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public class LiveActionTarget {

    private static final long AUTO_HIDE_MS = 10000L;
    /** The on/off row of the setting that BootReceiver reads: start the app when the device boots. */
    public static final String BOOT_START = "开机自启";
    /** Rows of "更多管理": each opens the dialog of that title, "运行工具" lists RUNTIME_TOOLS. */
    public static final String[] MORE_ROWS = {"网络订阅", "直播源", "EPG", "User-Agent", "频道设置", "字幕设置", "外观设置",
            "网页设置", "FCC", "EXO设置", "IJK设置", "MPV设置", "投屏", "Alist", "运行工具", "浏览内核", "脚本调试", "日志",
            "性能", "备份", "快捷菜单", BOOT_START};
    public static final String[] RUNTIME_TOOLS = {"Python3设置", "Nodejs设置", "PHP设置", "磁力引擎", "协议引擎"};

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
    /** The rows column. */
    private final View rowList;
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
        rootView = new LinearLayout(activity) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                scheduleAutoHide();
                return super.dispatchKeyEvent(event);
            }
        };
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
        rowList = addColumn(rootView, groupAdapter);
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
        // A group asked for before the menu showed opens now.
        activity.handler.post(new PopupFocusRunnable(this, 1));
        scheduleAutoHide();
    }

    /** Opens setting group position: its rows show, the choice column closes until a row is chosen. */
    public void applySelection(int position) {
        if (position < 0 || position >= activity.settingGroups.size()) {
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
        ArrayList items = ((SettingGroup) activity.settingGroups.get(position)).items;
        groupAdapter.setItems(items);
        for (int i = 0; i < items.size(); i++) {
            groupAdapter.setChecked(i, ((SettingItem) items.get(i)).enabled, false);
        }
        refreshItems();
        focusRow(rowList, 0);
        // Groups 0-2 check their rows from the playing channel, the player and the hidden groups.
        new ShortcutTask(19).run();
    }

    /**
     * A row of the open group was chosen: a channel (group 0) plays, a channel group (group 2)
     * hides or shows, an on/off row switches, a row with choices shows them in the choice column,
     * and a row of "更多管理" opens its dialog.
     */
    public void onSettingSelected(int row) {
        groupIndex = row;
        groupAdapter.setSelectedPosition(row);
        scheduleAutoHide();
        SettingItem item = (SettingItem) groupAdapter.items.get(row);
        if (channelIndex == 0) {
            activity.playChannel(LivePlayController.currentGroupIndex, LivePlayController.channelIndex, row, false, false);
        } else if (channelIndex == 2) {
            LiveChannel channelGroup = ChannelRepository.getInstance().getChannels(LivePlayActivity.liveController.largeIndex).get(row);
            channelGroup.hidden = !channelGroup.hidden;
            LivePlayActivity.liveController.refresh();
        } else if (!item.options.isEmpty()) {
            channelSelection.setItems(item.options);
            bottomInfoBox.setVisibility(View.VISIBLE);
            focusRow(bottomInfoBox, 0);
        } else if (BOOT_START.equals(item.name)) {
            item.enabled = !item.enabled;
            AppConfig.getInstance().setAutoStartEnabled(item.enabled);
            groupAdapter.setChecked(row, item.enabled, false);
            return;
        } else {
            openDialog(item.name);
            return;
        }
        new ShortcutTask(19).run();
    }

    /** A choice was picked for the chosen row: the decoder, the scale, or a runtime tool's dialog. */
    public void applyOption(int option) {
        scheduleAutoHide();
        if (channelIndex == 1 && groupIndex == 0) {
            setPlayerType(option);
        } else if (channelIndex == 1 && groupIndex == 1) {
            handleAction(option);
        } else {
            openDialog(String.valueOf(channelSelection.items.get(option)));
            return;
        }
        new ShortcutTask(19).run();
    }

    /**
     * Opens the dialog of a "更多管理" row or of a "运行工具" choice; the dialog is held where the
     * code looks for it while it is shown (the ones that register themselves do so on show).
     */
    public void openDialog(String name) {
        Dialog dialog;
        switch (name) {
            case "网络订阅":
                dialog = addressDialog = new LiveAddressDialog(activity);
                break;
            case "直播源":
                dialog = new LiveSourceDialog(activity);
                break;
            case "EPG":
                dialog = new EpgDialog(activity);
                break;
            case "User-Agent":
                dialog = new UserAgentDialog(activity);
                break;
            case "频道设置":
                dialog = new ChannelDialog2(activity);
                break;
            case "字幕设置":
                dialog = new SubtitleSettingsDialog(activity);
                break;
            case "外观设置":
                dialog = new LiveSelectPopup(activity);
                break;
            case "网页设置":
                dialog = controlView = new InfoDialog(activity);
                break;
            case "FCC":
                dialog = bufferController = new FccSettingsDialog(activity);
                break;
            case "EXO设置":
                dialog = new PlayerSettingsDialog(activity, new PlayerRetryHandler(this, 0));
                break;
            case "IJK设置":
                dialog = new PlayerSettingsDialog3(activity, new PlayerRetryHandler(this, 4));
                break;
            case "MPV设置":
                dialog = new MpvSettingsPanel(activity, new PlayerRetryHandler(this, 5));
                break;
            case "投屏":
                dialog = new CastDialog(activity);
                break;
            case "Alist":
                dialog = new AlistConfigDialog(activity);
                break;
            case "Python3设置":
                dialog = new RuntimeEnvDialog(activity, 1);
                break;
            case "Nodejs设置":
                dialog = new RuntimeEnvDialog(activity, 0);
                break;
            case "PHP设置":
                dialog = new PhpSettingsDialog(activity);
                break;
            case "磁力引擎":
                dialog = new TorrentEngineDialog(activity);
                break;
            case "协议引擎":
                dialog = new ProtocolDialog(activity);
                break;
            case "浏览内核":
                dialog = new TbsCoreDialog(activity);
                break;
            case "脚本调试":
                dialog = new ScriptDebugDialog(activity);
                break;
            case "日志":
                dialog = new LogDialog(activity);
                break;
            case "性能":
                dialog = new ControlBar(activity);
                break;
            case "备份":
                dialog = channelView = new BackupDialog(activity);
                break;
            case "快捷菜单":
                dialog = new ShortcutMenuDialog(activity);
                break;
            default:
                return;
        }
        activeDialog = dialog;
        dialog.show();
    }

    /** Gives focus to row position of list once the list has been laid out again. */
    private void focusRow(View list, int position) {
        list.post(() -> ((CustomRecyclerView) list).setSelection(position));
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
