/*
 * Column panel of the live screen (group, channel and programme lists) with its edit row: the edit
 * view and the cancel view form a two-item focus pair (KeyDispatcher kind 2), focusColumn is the
 * list that focus goes back to and each column keeps its selected row. While it shows, the control
 * bar stays up; every key the pair handles restarts the screen's hide timer. release drops the
 * views when the panel closes.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class PlaybackState2 {
    public ViewGroup root;
    public View editView;
    public View cancelView;
    public CustomRecyclerView[] columnLists;
    public final int[] columnSelections = {-1, -1, -1};
    public int focusColumn;
    public boolean groupListVisible;

    public PlaybackState2(ViewGroup root, View editView, View cancelView, CustomRecyclerView groupList,
                          CustomRecyclerView channelList, CustomRecyclerView programmeList) {
        this.root = root;
        this.editView = editView;
        this.cancelView = cancelView;
        this.columnLists = new CustomRecyclerView[]{groupList, channelList, programmeList};
        this.groupListVisible = groupList.getVisibility() == View.VISIBLE;
    }

    public static void onKeyHandled() {
        if (LivePlayActivity.controller != null) {
            LivePlayActivity.controller.resetHideTimer();
        }
    }

    public boolean isShowing() {
        return root != null && root.isShown();
    }

    public boolean isChannelListActive() {
        return columnLists[1].getVisibility() == View.VISIBLE && columnLists[1].isActivated();
    }

    // Marks the focus column as the active one; the others show as inactive.
    public void updateColumnFocus() {
        for (int i = 0; i < columnLists.length; i++) {
            columnLists[i].setActivated(i == focusColumn);
        }
    }

    public CustomRecyclerView getColumnList(int column) {
        return columnLists[column];
    }

    public int getColumnSelection(int column) {
        return columnSelections[column];
    }

    // Closes the edit row and gives focus back to the focus column's selected row.
    public void onCancel() {
        editView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        root.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        int selection = columnSelections[focusColumn];
        if (selection >= 0) {
            columnLists[focusColumn].selectPosition(selection);
        }
    }

    public void release() {
        root = null;
        editView = null;
        cancelView = null;
    }
}
