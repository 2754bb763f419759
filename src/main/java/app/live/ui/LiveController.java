/*
 * The channel panel of the live screen: a popup along the bottom of the player with a control row
 * (hide, channel list, decoder, line, scale, speed, settings, programme guide), a badge with the
 * playing channel's number (surface), the groups of the playing large group (channelGroupView,
 * currentIndex is the highlighted group) and that group's channels (recyclerView). A click on a
 * channel plays it, in the window chosen through the window menu when ChannelPickerState.mode is
 * 1. The popup hides itself a few seconds after the last interaction (a click or a focus move in
 * it), and scans the visible channels for programme data (scanTask) while it is shown. The
 * LivePlayRunnable kinds do the deferred steps: 0 sizes the badge, 1 starts the scan, 2 fits the
 * popup to the player, 4 hides the content, 6 relayouts, 7 shows the popup, 8/9 apply the pending
 * group/channel selection.
 * Its statics give the row geometry that the channel and setting lists share (getItemPitch:
 * distance between row tops, getItemMargin: the gap below a row, in pixels for the screen
 * density); setSlideOffset moves the panel while the player resizes, locked keeps the panel from
 * taking clicks.
 */
package app.live.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.ChannelRepository;
import app.live.adapter.LiveChannelAdapter;
import app.model.ChannelItem;
import app.model.LiveChannel;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public class LiveController {

    private static final int ITEM_PITCH_DP = 48;
    private static final int ITEM_MARGIN_DP = 4;
    private static final long HIDE_DELAY_MS = 6000L;
    private static final String[] CONTROL_LABELS = {"隐藏", "频道", "解码", "线路", "比例", "倍速", "设置", "节目"};

    public final LivePlayActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LinearLayout content;
    /** The control row; the badge is sized from its height. */
    public final LinearLayout rootView;
    /** Badge with the playing channel's number. */
    public final TextView surface;
    public final LinearLayout channelGroupView;
    public final CustomRecyclerView recyclerView;
    public final LiveChannelAdapter channelAdapter;
    public final PopupWindow popupWindow;
    /** Shown instead of the popup when set: a panel inside the activity's layout. */
    public View overlay;
    public View playerView;
    public final Runnable scanTask;
    private final Runnable hideTask;
    private final Runnable fitTask;

    public ChannelItem currentChannel;
    /** Large group whose groups the panel shows. */
    public int largeIndex;
    public int currentIndex = -1;
    public int selectedIndex = -1;
    /** Channel row to bring into view on the next refreshState. */
    public int pendingSeek;
    /** 1 once the channel list was moved by the user since the panel opened. */
    public int state;
    /** Number of the playing channel, -1 for none. */
    public int value = -1;
    public int pendingPrimary = -1;
    public int pendingSecondary = -1;
    public int firstVisible;
    public int lastVisible;
    public int cursor;
    public int popupHeight;
    public int slideOffset;
    public boolean paused;
    public boolean suppressed;
    public boolean popupAttached;
    public boolean locked;

    public LiveController(LivePlayActivity activity) {
        this.activity = activity;
        content = new LinearLayout(activity) {
            @Override
            public void requestChildFocus(View child, View focused) {
                super.requestChildFocus(child, focused);
                // Moving through the panel counts as using it: the hide timer starts again.
                if (popupWindow != null && popupWindow.isShowing()) {
                    restartHideTimer();
                }
            }
        };
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        surface = new TextView(activity);
        surface.setGravity(Gravity.CENTER);
        surface.setTextColor(Color.WHITE);
        surface.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        header.addView(surface, new LinearLayout.LayoutParams(dp(60), dp(44)));
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        for (int kind = 0; kind < CONTROL_LABELS.length; kind++) {
            TextView button = new TextView(activity);
            button.setText(CONTROL_LABELS[kind]);
            button.setTextColor(Color.WHITE);
            button.setPadding(dp(12), dp(8), dp(12), dp(8));
            button.setFocusable(true);
            button.setOnClickListener(new LiveControlClickListener(this, kind));
            button.setOnLongClickListener(new LiveLongClickListener(this));
            rootView.addView(button);
        }
        header.addView(rootView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The decoder, scale and speed buttons are the info panel's labels for those values.
        LivePlayActivity.infoPanel.decoderText = (TextView) rootView.getChildAt(2);
        LivePlayActivity.infoPanel.scaleText = (TextView) rootView.getChildAt(4);
        LivePlayActivity.infoPanel.speedText = (TextView) rootView.getChildAt(5);
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        ScrollView groupScroll = new ScrollView(activity);
        channelGroupView = new LinearLayout(activity);
        channelGroupView.setOrientation(LinearLayout.VERTICAL);
        groupScroll.addView(channelGroupView);
        body.addView(groupScroll, new LinearLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new CustomRecyclerView(activity);
        channelAdapter = new LiveChannelAdapter(activity);
        channelAdapter.setOnExpandEpgListener(new ListBinder(this));
        recyclerView.setAdapter(channelAdapter);
        recyclerView.setOnItemListener((list, position) -> playPosition(position));
        body.addView(recyclerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        content.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        playerView = activity.multiVideoView;
        scanTask = new LivePlayRunnable(this, 10);
        fitTask = new LivePlayRunnable(this, 2);
        hideTask = this::hideControls;
    }

    public static int getItemPitch() {
        return Math.round(ITEM_PITCH_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getItemMargin() {
        return Math.round(ITEM_MARGIN_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Back to the normal channel panel: a chosen channel plays in the current window. */
    public static void resetState() {
        ChannelPickerState.mode = 0;
    }

    /** A group row of the panel: theme colour and highlight for the current group. */
    public static void bindItem(LiveController controller, TextView title, View row, boolean selected) {
        title.setTextColor(selected ? LivePlayActivity.selectedTextColor : LivePlayActivity.normalTextColor);
        row.setBackground(selected ? LivePlayActivity.getSelectedBackground() : LivePlayActivity.normalBackground);
    }

    public int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics()));
    }

    /** Number of the channel in row position, -1 for none. */
    public int getValue(int position) {
        ArrayList items = channelAdapter.items;
        return position < 0 || position >= items.size() ? -1 : ((ChannelItem) items.get(position)).total;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** Shifts the panel content left by offset pixels. */
    public void setSlideOffset(int offset) {
        slideOffset = offset;
        content.setTranslationX(-offset);
    }

    // ---- showing and hiding ----

    /** Opens the panel on the playing channel. */
    public void openChannelPanel() {
        largeIndex = Math.max(0, LivePlayController.groupIndex);
        currentIndex = LivePlayController.channelIndex;
        pendingSeek = LivePlayController.currentGroup;
        state = 0;
        refreshState();
        handler.post(new LivePlayRunnable(this, 7));
        handler.post(new LivePlayRunnable(this, 0));
        handler.postDelayed(new LivePlayRunnable(this, 1), 300L);
        restartHideTimer();
    }

    /** Closes the panel and opens the channel overlay (groups, channels, guide and shortcuts). */
    public void showChannelList() {
        hideControls();
        LivePlayActivity.controller.show();
    }

    /** Closes the panel and opens the settings menu. */
    public void showSettings() {
        hideControls();
        if (LivePlayActivity.actionTarget != null) {
            LivePlayActivity.actionTarget.showMenu(1);
        }
    }

    /** Closes the panel and opens the channel overlay, whose guide column shows the playing channel's day. */
    public void showEpg() {
        hideControls();
        if (LivePlayActivity.infoPanel != null) {
            LivePlayActivity.infoPanel.resetHideTimer();
        }
        if (LivePlayActivity.hasChannelList()) {
            LivePlayActivity.controller.show();
        }
    }

    public void hideControls() {
        handler.removeCallbacks(hideTask);
        channelAdapter.setExpanded(false);
        dismissPopup();
        handler.post(new LivePlayRunnable(this, 4));
    }

    public void restartHideTimer() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY_MS);
    }

    public void dismissPopup() {
        handler.removeCallbacks(scanTask);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupAttached = false;
    }

    /** A dialog, the settings menu or picture-in-picture keeps the panel closed. */
    public boolean isPopupBlocked() {
        LiveActionTarget target = LivePlayActivity.actionTarget;
        if (target != null && (target.popupWindow.isShowing() || (target.activeDialog != null && target.activeDialog.isShowing()))) {
            return true;
        }
        return activity.isInPictureInPictureMode();
    }

    /** Popup height for a player of the given height: two fifths of it, at least three rows and the controls. */
    public int computeHeight(int playerHeight) {
        return Math.max(getItemPitch() * 3 + dp(44), playerHeight * 2 / 5);
    }

    public void applyHeight(int height) {
        ViewGroup.LayoutParams lp = overlay.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            overlay.setLayoutParams(lp);
        }
    }

    /** Makes the content showable again and frees it from the popup it was last shown in. */
    public void prepareContent() {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        content.setVisibility(View.VISIBLE);
    }

    public void hideContent() {
        content.setVisibility(View.GONE);
    }

    public void layoutContent() {
        content.requestLayout();
    }

    /** Fits the popup to the player's height on the next loop. */
    public void scheduleRefresh() {
        handler.removeCallbacks(fitTask);
        handler.post(fitTask);
    }

    /** Row sizes or list widths changed. */
    public void updateLayout() {
        channelAdapter.notifyDataSetChanged();
        refreshGroups();
        scheduleRefresh();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        dismissPopup();
    }

    // ---- content ----

    /** Shows the current group's channels and the playing channel's number; scrolls to pendingSeek. */
    public void refreshState() {
        currentChannel = activity.currentItem;
        value = currentChannel == null ? -1 : currentChannel.total;
        surface.setText(value < 0 ? "" : String.valueOf(value));
        applyPrimary(currentIndex);
        if (pendingSeek >= 0 && pendingSeek < channelAdapter.getItemCount()) {
            recyclerView.scrollToPosition(pendingSeek);
        }
    }

    /** Redraws the rows after the channel data changed. */
    public void refresh() {
        channelAdapter.notifyDataSetChanged();
        refreshGroups();
    }

    /** Moves the channel list to row position and marks it. */
    public void seekTo(int position) {
        if (position < 0 || position >= channelAdapter.getItemCount()) {
            return;
        }
        recyclerView.scrollToPosition(position);
        channelAdapter.setSelectedPosition(position, true);
        restartHideTimer();
    }

    /** Opens the programme line of the chosen row (the row's EPG button). */
    public void applySelection() {
        channelAdapter.setSelectedPosition(selectedIndex, true);
        channelAdapter.setExpanded(true);
        restartHideTimer();
    }

    /** Shows the channels of group of the large group, selecting it in the group column. */
    public void selectChannel(int large, int group, int channel) {
        largeIndex = large;
        pendingPrimary = group;
        pendingSecondary = channel;
        handler.post(new LivePlayRunnable(this, 8));
        handler.post(new LivePlayRunnable(this, 9));
    }

    /** Shows group's channels. */
    public void applyPrimary(int group) {
        currentIndex = group;
        ArrayList<LiveChannel> groups = ChannelRepository.getInstance().getChannels(largeIndex);
        channelAdapter.items.clear();
        if (group >= 0 && group < groups.size()) {
            channelAdapter.items.addAll(groups.get(group).sources);
        }
        channelAdapter.playingPosition = largeIndex;
        channelAdapter.selectedGroup = group;
        channelAdapter.selectedPosition = -1;
        channelAdapter.notifyDataSetChanged();
        refreshGroups();
    }

    /** Marks channel row position and brings it into view. */
    public void applySecondary(int position) {
        state = 1;
        seekTo(position);
    }

    private void refreshGroups() {
        ArrayList<LiveChannel> groups = ChannelRepository.getInstance().getChannels(largeIndex);
        // A chosen group keeps the focus on its new row.
        boolean focused = channelGroupView.hasFocus();
        channelGroupView.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            LiveChannel group = groups.get(i);
            if (group.hidden) {
                continue;
            }
            TextView row = new TextView(activity);
            row.setText(TextUtils.isEmpty(group.name) ? group.getGroupListName() : group.name);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            row.setSingleLine(true);
            row.setFocusable(true);
            bindItem(this, row, row, i == currentIndex);
            int index = i;
            row.setOnClickListener(v -> {
                if (locked) {
                    return;
                }
                setCurrentIndex(index);
                pendingSeek = 0;
                refreshState();
                restartHideTimer();
            });
            channelGroupView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemPitch()));
            if (focused && i == currentIndex) {
                row.requestFocus();
            }
        }
    }

    /** Plays the channel of row position, in the picked window when the window menu asked for one. */
    private void playPosition(int position) {
        if (locked || position < 0 || position >= channelAdapter.getItemCount()) {
            return;
        }
        activity.playChannel(largeIndex, currentIndex, position, false, false);
        resetState();
        hideControls();
    }
}
