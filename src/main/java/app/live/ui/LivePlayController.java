/*
 * Channel overlay of the live screen (group, channel and source columns) and the selection state
 * that tasks share through its statics: the playing group/channel/source indexes, the focused
 * column and row, and the time-shift window (shiftStartSec..shiftEndSec, offset and position).
 * The overlay is a popup with five lists: the large groups (groupAdapter, focusedColumn 5), the
 * groups of the chosen large group (channelListAdapter, focusedColumn 0), their channels
 * (channelAdapter, or as cards in contentView), the chosen channel's programmes (channelAdapter2,
 * episodeIndex) and the shortcut column (shortcutAdapter, focusedColumn 4, categoryIndex).
 * groupIndex/channelIndex2/focusedChannel are what the columns show, currentGroupIndex/
 * channelIndex/currentGroup what plays. The overlay hides itself a few seconds after the last
 * interaction (resetHideTimer); OK held on a channel row lists its guide instead of playing it.
 */
package app.live.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.DelegatingCallback;
import app.data.ChannelRepository;
import app.live.adapter.CardAdapter;
import app.live.adapter.ControlView;
import app.live.adapter.GroupAdapter2;
import app.live.adapter.LiveChannelAdapter;
import app.live.adapter.LiveSettingAdapter;
import app.live.adapter.SelectAdapter;
import app.live.adapter.ShortcutsAdapter;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.model.ProgramInfo;
import app.runtime.EpgManager;
import app.runtime.TypedWrapper;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

import live.ShortcutClickHandler;

public class LivePlayController {

    private static final long HIDE_DELAY_MS = 6000L;

    public static int groupIndex;
    public static int channelIndex;
    public static int channelIndex2;
    public static int channelIndex3;
    public static int sourceIndex;
    public static int currentGroupIndex;
    /** Row of the playing channel in its group. */
    public static int currentGroup = -1;
    public static int episodeIndex = -1;
    public static int focusedColumn;
    public static int focusedChannel;
    /** Row of the shortcut column that is highlighted while it has focus. */
    public static int categoryIndex;
    public static int pendingIndex = -1;
    /** What the held-key runnable does: 1 held channel row, 3 dispatch a line, 4 run a shortcut. */
    public static int pendingAction;
    public static int selectedMenuItem;
    /** The selection a line picker hands back through dispatchSelection. */
    public static int selectionGroup = -1;
    public static int selectionType;
    public static int selectionOffset;
    public static int selectionExtra;
    public static boolean navigationChanged;
    public static long endTime;
    public static long lastSwitchTime;
    public static long shiftStartSec;
    public static long shiftEndSec;
    public static long shiftProgress;
    public static int secondaryProgress;
    public static long timeShiftOffset;
    public static long timeShiftPosition;

    public final LivePlayActivity activity;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PopupWindow popupWindow;
    public View headerLayout;
    public final Runnable hidePanelTask;
    /** Follows a held OK on a channel row. */
    public final Runnable heldKeyTask;
    public final CustomRecyclerView groupList;
    public final SelectAdapter groupAdapter;
    public final CustomRecyclerView channelList;
    public final GroupAdapter2 channelListAdapter;
    public final CustomRecyclerView recyclerView;
    public final LiveChannelAdapter channelAdapter;
    public final CustomRecyclerView contentView;
    public final CardAdapter cardAdapter;
    public final CustomRecyclerView epgList;
    public final LiveSettingAdapter channelAdapter2;
    public final CustomRecyclerView shortcutList;
    public final ShortcutsAdapter shortcutAdapter;
    public final ControlView dataSource;
    /** The channel playing now. */
    public ChannelItem currentChannel;
    public int selectedGroupPosition = -1;
    public int selectedChannelPosition = -1;
    public int selectedSourcePosition = -1;
    public long pressDuration;
    public boolean isLongPress;
    /** Card results: paging state of the list that CallbackAdapter fills. */
    public boolean resultsApplied;
    public Runnable refreshRunnable;
    public Runnable timeoutRunnable;
    public Runnable retryRunnable;
    public final ArrayList pendingRequests = new ArrayList();
    public int requestSerial;
    public int currentPage = 1;
    public long pendingSelection;

    public LivePlayController(LivePlayActivity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity) {
            @Override
            public void requestChildFocus(View child, View focused) {
                super.requestChildFocus(child, focused);
                // Moving through the columns keeps the overlay open; the focused row is the marked one.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    return;
                }
                resetHideTimer();
                followFocus(focused);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                int code = event.getKeyCode();
                if ((code != KeyEvent.KEYCODE_DPAD_CENTER && code != KeyEvent.KEYCODE_ENTER) || !recyclerView.hasFocus()) {
                    return super.dispatchKeyEvent(event);
                }
                // OK on a channel row: held past 800 ms it only marks the row and lists its guide,
                // else the row plays (PlayerControlRunnable's held-key step).
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    pendingAction = 1;
                    isLongPress = true;
                    pressDuration = 0L;
                    uiHandler.removeCallbacks(heldKeyTask);
                    uiHandler.postDelayed(heldKeyTask, 100L);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    isLongPress = false;
                }
                return true;
            }
        };
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        TextView header = new TextView(activity);
        header.setTextColor(Color.WHITE);
        header.setPadding(16, 8, 16, 8);
        headerLayout = header;
        content.addView(header);
        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        shortcutAdapter = new ShortcutsAdapter();
        shortcutAdapter.itemClickListener = new ShortcutClickHandler(this);
        shortcutList = addColumn(columns, shortcutAdapter, 1);

        groupAdapter = new SelectAdapter();
        groupAdapter.itemClickListener = new ViewDataHolder(this, 0);
        groupList = addColumn(columns, groupAdapter, 2);

        channelListAdapter = new GroupAdapter2();
        TypedWrapper groupListener = new TypedWrapper(1, false);
        groupListener.target = this;
        channelListAdapter.itemClickListener = groupListener;
        channelList = addColumn(columns, channelListAdapter, 2);

        channelAdapter = new LiveChannelAdapter(activity);
        recyclerView = addColumn(columns, channelAdapter, 3);
        recyclerView.setOnItemListener((list, position) -> updateSelection(this, position));

        cardAdapter = new CardAdapter();
        cardAdapter.setOnItemClickListener(new DelegatingCallback(this, 0));
        contentView = addColumn(columns, cardAdapter, 3);
        contentView.setVisibility(View.GONE);

        channelAdapter2 = new LiveSettingAdapter();
        channelAdapter2.setOnItemClickListener(new SourceSelectListener(this));
        epgList = addColumn(columns, channelAdapter2, 3);

        for (CustomRecyclerView list : new CustomRecyclerView[]{groupList, channelList, recyclerView, contentView, epgList}) {
            list.addOnScrollListener(new RecyclerPageScrollListener(this, list == contentView ? 4 : 0));
        }
        dataSource = new ControlView(activity);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(activity::onPopupDismissed);
        hidePanelTask = new PlayerControlRunnable(this, 0);
        heldKeyTask = new PlayerControlRunnable(this, 5);
    }

    private CustomRecyclerView addColumn(LinearLayout columns, RecyclerView.Adapter adapter, int weight) {
        CustomRecyclerView list = new CustomRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.setTag(weight);
        columns.addView(list, new LinearLayout.LayoutParams(columnWidth(weight), ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    /**
     * The focus moved to focused: its column becomes the focused column (the channel column 1 and
     * the cards 3, which no painter tests), the painted columns redraw, and the row that the
     * column's painter marks follows the focused row (a focused channel row shows its guide).
     */
    private void followFocus(View focused) {
        CustomRecyclerView[] lists = {groupList, channelList, recyclerView, contentView, epgList, shortcutList};
        int[] columns = {5, 0, 1, 3, 2, 4};
        for (int i = 0; i < lists.length; i++) {
            View row = lists[i].findContainingItemView(focused);
            if (row == null && focused != lists[i]) {
                continue;
            }
            if (focusedColumn != columns[i]) {
                focusedColumn = columns[i];
                groupAdapter.notifyItemRangeChanged(0, groupAdapter.getItemCount(), 0);
                channelListAdapter.notifyItemRangeChanged(0, channelListAdapter.getItemCount(), 0);
                channelAdapter2.notifyDataSetChanged();
                shortcutAdapter.notifyItemRangeChanged(0, shortcutAdapter.getItemCount(), 0);
            }
            int position = RecyclerView.J(row);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (focusedColumn == 5 && position != groupIndex) {
                groupAdapter.itemClickListener.onItemClick(position);
            } else if (focusedColumn == 0 && position != channelIndex2) {
                channelListAdapter.itemClickListener.onItemClick(position);
            } else if (focusedColumn == 1 && position != focusedChannel) {
                bindItem(position);
            } else if (focusedColumn == 2 && position != episodeIndex) {
                channelAdapter2.setSelectedPosition(position);
            } else if (focusedColumn == 4 && position != categoryIndex) {
                markShortcut(position);
            }
            return;
        }
    }

    /** A column is weight twelfths of the screen width. */
    private int columnWidth(int weight) {
        return activity.getResources().getDisplayMetrics().widthPixels / 12 * weight;
    }

    /** The screen size or UI scale changed: every column takes its share of the width again. */
    public void updateWidths() {
        for (CustomRecyclerView list : new CustomRecyclerView[]{shortcutList, groupList, channelList, recyclerView, contentView, epgList}) {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.width = columnWidth((Integer) list.getTag());
            list.setLayoutParams(params);
        }
    }

    // ---- row styles shared by the column listeners ----

    public static void startMarquee(TextView view) {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
    }

    public static void resetMarquee(TextView view) {
        view.setSelected(false);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    public static void applyFocusBackground(View view, boolean focused) {
        view.setBackground(focused ? LivePlayActivity.getSelectedBackground() : LivePlayActivity.normalBackground);
    }

    public static void applyTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    // ---- data ----

    /** True when the group can't be played as it is: it is kept hidden (locked) in the lists. */
    public static boolean hasPlayableEntry(int largeIndex, int groupIndex) {
        ArrayList<LiveChannel> groups = ChannelRepository.getInstance().getChannels(largeIndex);
        return groupIndex >= 0 && groupIndex < groups.size() && groups.get(groupIndex).hidden;
    }

    public static ArrayList<ChannelItem> queryEntries(int largeIndex, int groupIndex) {
        return ChannelRepository.getInstance().getEntries(largeIndex, groupIndex);
    }

    /** The group column shows the groups of large group position. */
    public static void refreshRows(LivePlayController controller, int position) {
        controller.channelListAdapter.setItems(ChannelRepository.getInstance().getChannels(position));
    }

    /** A channel row was chosen: it plays. */
    public static void updateSelection(LivePlayController controller, int position) {
        focusedChannel = position;
        controller.playChannel(groupIndex, channelIndex2, position);
        controller.resetHideTimer();
    }

    // ---- showing ----

    /** Opens the overlay on the playing channel. */
    public void show() {
        groupIndex = currentGroupIndex;
        channelIndex2 = channelIndex;
        focusedChannel = currentGroup;
        updateViews();
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        }
        // The columns scroll to the playing large group, group and channel (TaskRunnable 6).
        uiHandler.post(new app.zalrevex.TaskRunnable(this, headerLayout, 6));
        // The D-pad starts on the playing channel's row; the guide column shows its day.
        recyclerView.selectPosition(Math.max(0, focusedChannel));
        bindItem(focusedChannel);
        resetHideTimer();
    }

    public void resetHideTimer() {
        uiHandler.removeCallbacks(hidePanelTask);
        uiHandler.postDelayed(hidePanelTask, HIDE_DELAY_MS);
    }

    /** Fills every column from the repository for the shown selection. */
    public void updateViews() {
        ArrayList groups = SelectAdapter.items;
        groups.clear();
        groups.addAll(ChannelRepository.getInstance().groups);
        groupAdapter.notifyDataSetChanged();
        refreshRows(this, groupIndex);
        ShortcutsMenuItem.loadShortcuts();
        shortcutAdapter.notifyDataSetChanged();
        updateInfoPanel();
    }

    /** The header names the playing channel. */
    public void updateInfoPanel() {
        ((TextView) headerLayout).setText(currentChannel == null ? "" : currentChannel.total + " " + currentChannel.itemId);
    }

    /** Colours or sizes of the list rows changed. */
    public void applyListStyle() {
        groupAdapter.notifyDataSetChanged();
        channelListAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        cardAdapter.notifyDataSetChanged();
        channelAdapter2.notifyDataSetChanged();
        shortcutAdapter.notifyDataSetChanged();
    }

    /** The group column got new rows: the channel column follows the shown group. */
    public void refreshPanels() {
        refreshSelection(groupIndex, channelIndex2);
    }

    /** The channel column shows the channels of group groupPosition of large group largeIndex. */
    public void refreshSelection(int largeIndex, int groupPosition) {
        ArrayList<ChannelItem> channels = queryEntries(largeIndex, groupPosition);
        channelAdapter.items.clear();
        channelAdapter.items.addAll(channels);
        boolean playing = largeIndex == currentGroupIndex && groupPosition == channelIndex;
        channelAdapter.playingPosition = playing ? currentGroup : -1;
        channelAdapter.notifyDataSetChanged();
        cardAdapter.items.clear();
        cardAdapter.items.addAll(channels);
        cardAdapter.playingPosition = channelAdapter.playingPosition;
        cardAdapter.notifyDataSetChanged();
        if (playing && currentGroup >= 0 && currentGroup < channels.size()) {
            recyclerView.scrollToPosition(currentGroup);
        }
    }

    /** Redraws the channel rows after their programme lines were asked for again. */
    public void refreshList() {
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * The channel row position got focus: its day's programmes fill the programme column, the one
     * on now marked (episodeIndex); without a stored guide, the programme the row names.
     */
    public void bindItem(int position) {
        focusedChannel = position;
        channelAdapter2.items.clear();
        episodeIndex = -1;
        ArrayList<ChannelItem> channels = queryEntries(groupIndex, channelIndex2);
        if (position >= 0 && position < channels.size()) {
            ChannelItem item = channels.get(position);
            activity.requestEpg(item, 0);
            long now = System.currentTimeMillis();
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.set(java.util.Calendar.HOUR_OF_DAY, 0);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            for (ProgramInfo program : EpgManager.getInstance(activity).getPrograms(item.itemId, day.getTimeInMillis(), day.getTimeInMillis() + 24 * 3600 * 1000L)) {
                if (program.date.getTime() <= now) {
                    episodeIndex = program.id;
                }
                channelAdapter2.items.add(program);
            }
            if (channelAdapter2.items.isEmpty() && item.epgNow != null) {
                ProgramInfo onNow = new ProgramInfo();
                onNow.title = item.epgNow;
                onNow.description = item.epgName;
                channelAdapter2.items.add(onNow);
            }
        }
        channelAdapter2.notifyDataSetChanged();
        if (episodeIndex >= 0) {
            epgList.scrollToPosition(episodeIndex);
        }
    }

    /** A long press on a channel row: the row is marked as focused without playing it. */
    public void updateItem(int position) {
        focusedChannel = position;
        channelAdapter.setSelectedPosition(position, true);
        bindItem(position);
    }

    /** After scrolling stops, the focused channel row is brought back into view when it left it. */
    public void checkScrollPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || focusedChannel < 0) {
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) manager;
        if (focusedChannel < linear.X0() || focusedChannel > linear.Y0()) {
            recyclerView.scrollToPosition(focusedChannel);
        }
    }

    // ---- playing ----

    public void playChannel(int largeIndex, int groupPosition, int position) {
        activity.playChannel(largeIndex, groupPosition, position, false, false);
        resetHideTimer();
    }

    /**
     * Plays channel (largeIndex, groupPosition, position) on line index; a programme of the
     * programme column (id episode) with a start time plays from that time.
     */
    public void dispatchSelection(int episode, int index, int largeIndex, int groupPosition, int position) {
        ChannelItem item = ChannelRepository.getInstance().getEntry(largeIndex, groupPosition, position);
        if (item == null) {
            return;
        }
        if (index >= 0 && item.urls != null && index < item.urls.size()) {
            item.lineIndexValue = index;
        }
        for (Object entry : channelAdapter2.items) {
            ProgramInfo program = (ProgramInfo) entry;
            if (program.id == episode && program.date != null) {
                activity.playChannel(item, 1, program.date);
                return;
            }
        }
        activity.playChannel(largeIndex, groupPosition, position, true, true);
    }

    /** The shortcut column highlights row position instead of the one before. */
    private void markShortcut(int position) {
        int previous = categoryIndex;
        categoryIndex = position;
        shortcutAdapter.notifyItemChanged(previous, 0);
        shortcutAdapter.notifyItemChanged(position, 0);
    }

    /** A shortcut row was chosen: the menu entry opens the settings menu, others run their task. */
    public void onMenuItemSelected(int position) {
        markShortcut(position);
        if (position < 0 || position >= ShortcutsAdapter.items.size()) {
            return;
        }
        popupWindow.dismiss();
        if (ShortcutsMenuItem.MENU.equals(ShortcutsAdapter.items.get(position))) {
            LivePlayActivity.actionTarget.showMenu(0);
        } else {
            ShortcutsMenuItem.run((String) ShortcutsAdapter.items.get(position));
        }
    }
}
