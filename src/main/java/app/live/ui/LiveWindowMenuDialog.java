/*
 * Handles clicks on the rows of a context menu for one window in multi-screen live playback.
 * onClick casts the listener to WindowMenuHandler to reach the owning LivePlayActivity, the menu's
 * windowIndex and this dialog. It then changes the activity's multiVideoView and currentVideoView.
 * Most branches keep one order: unbind the old current view, assign currentVideoView, call
 * onCurrentViewChanged, bind the new view, then dismiss. The swap and seek rows dismiss first and
 * then open other UI. Nothing happens on a click until a listener is set.
 */
package app.live.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.LivePlayTask;
import app.live.adapter.PlaybackFlags;
import app.live.adapter.ControlView;
import app.live.menu.WindowMenuHandler;
import app.model.ChannelItem;
import app.player.MultiVideoTask;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.player.MultiVideoView;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Context menu for a single video window in multi-screen mode.
 */
public final class LiveWindowMenuDialog extends ImmersiveDialog implements View.OnClickListener {
    public TextView titleText;
    public MenuListener listener;

    // \u2500\u2500 Menu row references \u2500\u2500
    public LinearLayout rowPlay;
    public LinearLayout rowClear;
    public LinearLayout rowExit;
    public LinearLayout rowFullscreen;
    public LinearLayout rowSelectWindow;
    public LinearLayout rowRemoveWindow;
    public LinearLayout rowSwapWindow;
    public LinearLayout rowMute;
    public LinearLayout rowSeek;
    /**
     * Rewritten by the zoom branch to one of two labels, chosen by whether the menu's window is
     * zoomed after the toggle.
     */
    public TextView zoomLabel;

    public LiveWindowMenuDialog(Context context) {
        super(context);
    }

    /**
     * onClick casts this listener to WindowMenuHandler in every branch, so any other MenuListener
     * implementation throws a ClassCastException on the first recognised click.
     */
    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every row click is ignored.
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.ll_btn_select_window) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            // Windows are capped at four. The count is checked here and again before addWindow,
            // and both failures show the same toast.
            if (activity.multiVideoView.count < 4) {
                VideoView current = activity.currentVideoView;
                if (current != null) {
                    // The old current view is detached from the controls before the new window
                    // takes over, so two views are never bound at once.
                    activity.unbindVideoView(current);
                }
                MultiVideoView multi = activity.multiVideoView;
                // The new window's index equals the count before addWindow. For example, with 2
                // windows open the added one lands at index 2.
                int index = multi.count;
                if (index >= 4) {
                    ToastUtils.show(2, "\u6700\u591a\u652f\u63014\u4e2a\u7a97\u53e3");
                    index = -1;
                } else {
                    multi.addWindow();
                    // A window added while touch focus is enabled becomes focusable in touch mode
                    // as well.
                    if (multi.touchFocusEnabled) {
                        multi.videoViews.get(index).setFocusableInTouchMode(true);
                    }
                    // Posted to the view's queue, so MultiVideoTask mode 7 runs after this click
                    // has finished.
                    multi.post(new MultiVideoTask(multi, 7));
                }
                if (index != -1) {
                    ArrayList views = activity.multiVideoView.videoViews;
                    BaseVideoView added;
                    // The bounds check keeps a null instead of throwing if the list did not grow
                    // to cover index.
                    if (index >= 0 && index < views.size()) {
                        added = (VideoView) views.get(index);
                    } else {
                        added = null;
                    }
                    if (added != null) {
                        // A newly added window starts with no multi-seek state left over.
                        added.clearMultiSeekState();
                    }
                    activity.currentVideoView = activity.multiVideoView.getVideoView(index);
                    activity.onCurrentViewChanged();
                    activity.bindVideoView(activity.currentVideoView);
                    // Focus inside the channel group list is blocked, and picker mode 1 is set
                    // before openChannelPanel runs; the channel row uses the same sequence.
                    ViewGroup group = LivePlayActivity.liveController.channelGroupView;
                    if (group != null) {
                        group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }
                    ChannelPickerState.mode = 1;
                    LivePlayActivity.liveController.openChannelPanel();
                    handler.dialog.dismiss();
                }
            } else {
                ToastUtils.show(2, "\u6700\u591a\u652f\u63014\u4e2a\u7a97\u53e3");
            }
        } else if (id == R.id.ll_btn_remove_window) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            int windowCount = activity.multiVideoView.getWindowCount();
            int selectedIndex = activity.multiVideoView.getSelectedIndex();
            VideoView current = activity.currentVideoView;
            int index = handler.windowIndex;
            // The current view is unbound only when the window being removed is not the selected
            // one.
            if (current != null && selectedIndex != index) {
                activity.unbindVideoView(current);
            }
            activity.multiVideoView.removeWindow(index);
            int next;
            // The window count is read before removal. The neighbour to select is the previous
            // window, or 0 when the first or only window is removed. For example, with 3 windows,
            // removing index 2 gives 1 and removing index 0 gives 0.
            if (windowCount <= 1 || index <= 0) {
                next = 0;
            } else {
                next = index - 1;
            }
            // next is clamped into the shrunken range. If no windows remain, the count minus one
            // is -1, which the next check raises to 0.
            if (next >= activity.multiVideoView.getWindowCount()) {
                next = activity.multiVideoView.getWindowCount() - 1;
            }
            if (next < 0) {
                next = 0;
            }
            activity.currentVideoView = activity.multiVideoView.getVideoView(next);
            activity.onCurrentViewChanged();
            activity.selectWindow(next);
            activity.bindVideoView(activity.currentVideoView);
            // The layout is refreshed only after the new current view is bound.
            activity.refreshLayout();
            handler.dialog.dismiss();
        } else if (id == R.id.ll_btn_mute) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            // When no window is selected (-1), settings open for window 0.
            int selectedIndex = activity.multiVideoView.getSelectedIndex();
            int index = selectedIndex != -1 ? selectedIndex : 0;
            activity.currentVideoView = activity.multiVideoView.getVideoView(index);
            activity.onCurrentViewChanged();
            activity.hideMenus();
            LivePlayActivity.actionTarget.showMenu(1);
            handler.dialog.dismiss();
        } else if (id == R.id.ll_btn_clear_window) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            // Unlike settings, this row targets the window the menu was opened on, not the
            // selected one.
            activity.currentVideoView = activity.multiVideoView.getVideoView(handler.windowIndex);
            activity.onCurrentViewChanged();
            ViewGroup group = LivePlayActivity.liveController.channelGroupView;
            if (group != null) {
                group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            ChannelPickerState.mode = 1;
            LivePlayActivity.liveController.openChannelPanel();
            handler.dialog.dismiss();
        } else if (id == R.id.ll_btn_fullscreen) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            MultiVideoView multi = activity.multiVideoView;
            int index = handler.windowIndex;
            // The toggle is skipped for a negative index, an index past the count, or a single
            // window, since there is nothing to zoom out of.
            if (index >= 0) {
                int count = multi.count;
                if (index < count && count != 1) {
                    // Toggle zoom on this window; a second toggle restores the grid.
                    if (multi.zoomedIndex == index) {
                        multi.zoomedIndex = -1;
                    } else {
                        multi.zoomedIndex = index;
                    }
                    multi.post(new MultiVideoTask(multi, 6));
                }
            }
            // Read after the toggle, so the label matches the new state. It is set even when the
            // toggle was skipped.
            boolean zoomed = activity.multiVideoView.zoomedIndex == index;
            LiveWindowMenuDialog dialog = handler.dialog;
            dialog.zoomLabel.setText(zoomed ? "\u8fd8\u539f" : "\u653e\u5927");
            dialog.dismiss();
        } else if (id == R.id.ll_btn_exit) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            LivePlayActivity activity = handler.activity;
            int selectedIndex = activity.multiVideoView.getSelectedIndex();
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
            VideoView current = activity.currentVideoView;
            if (current != null) {
                activity.unbindVideoView(current);
            }
            // The selected window's playback indices are captured before any window is removed.
            // They are used later to replay that channel in the one window that stays.
            int[] indices = activity.multiVideoView.getPlaybackIndices(selectedIndex);
            // Windows are removed from the end until one remains, so window 0 survives.
            while (activity.multiVideoView.getWindowCount() > 1) {
                MultiVideoView multi = activity.multiVideoView;
                multi.removeWindow(multi.getWindowCount() - 1);
            }
            activity.multiVideoView.setMultiScreenMode(false);
            ControlView controlView = activity.controlView;
            if (controlView != null) {
                controlView.setGestureEnabled(true);
            }
            activity.currentVideoView = activity.multiVideoView.getVideoView(0);
            activity.onCurrentViewChanged();
            activity.bindVideoView(activity.currentVideoView);
            BaseVideoView first = activity.currentVideoView;
            if (first != null) {
                first.clearMultiSeekState();
            }
            // indices[0..2] go to playChannel. Without them, the controller's current channel URL
            // is played through LivePlayTask mode 3 on the UI thread.
            if (indices != null) {
                activity.playChannel(indices[0], indices[1], indices[2], false, false);
            } else {
                ChannelItem channel = LivePlayActivity.liveController.currentChannel;
                if (channel != null) {
                    String url = channel.getCurrentLineUrl();
                    activity.runOnUiThread(new LivePlayTask(3, activity, url));
                }
            }
            ToastUtils.show(0, "\u9000\u51fa\u591a\u5c4f\u6a21\u5f0f");
            handler.dialog.dismiss();
        } else if (id == R.id.ll_btn_play) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            BaseVideoView view = handler.activity.multiVideoView.getVideoView(handler.windowIndex);
            // Playback starts only if the view exists and is not already playing.
            if (view != null && !view.isPlaying()) {
                view.start();
            }
            handler.dialog.dismiss();
        } else if (id == R.id.ll_btn_swap_window) {
            // The menu is dismissed before the swap dialog opens. The swap dialog is shown only in
            // multi-screen mode.
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            handler.dialog.dismiss();
            LivePlayActivity activity = handler.activity;
            if (activity.isMultiScreen()) {
                activity.showSwapDialog();
            }
        } else if (id == R.id.ll_btn_seek) {
            WindowMenuHandler handler = (WindowMenuHandler) listener;
            handler.dialog.dismiss();
            String tag = LivePlayActivity.TAG;
            LivePlayActivity activity = handler.activity;
            if (activity.isMultiScreen()) {
                MultiVideoView multi = activity.multiVideoView;
                if (multi != null) {
                    int index = handler.windowIndex;
                    // An index outside 0..count-1, or a null view, shows the same invalid-window
                    // toast.
                    if (index >= 0 && index < multi.getWindowCount()) {
                        VideoView target = activity.multiVideoView.getVideoView(index);
                        if (target == null) {
                            ToastUtils.show(2, "\u8be5\u7a97\u53e3\u65e0\u6548");
                        } else {
                            VideoView current = activity.currentVideoView;
                            // The old view is unbound only when it differs from the target, so
                            // reopening the menu on the current window skips an unbind and rebind
                            // of the same view.
                            if (current != null && current != target) {
                                activity.unbindVideoView(current);
                            }
                            activity.currentVideoView = target;
                            activity.onCurrentViewChanged();
                            activity.selectWindow(index);
                            activity.bindVideoView(activity.currentVideoView);
                            boolean timeShift = PlaybackFlags.timeShiftEnabled;
                            long duration = activity.getCurrentDuration();
                            // The seek panel opens if any one holds: time shift is on, the stream
                            // is seekable, or the duration is positive. For example, a
                            // non-seekable live stream with time shift off and duration 0 gets a
                            // toast instead.
                            if (!timeShift && !activity.isSeekable() && duration <= 0L) {
                                ToastUtils.show(2, "\u5f53\u524d\u7a97\u53e3\u65e0\u53ef\u8c03\u8fdb\u5ea6");
                            } else {
                                // ensureSeekPanel runs before each use of the static infoPanel, so
                                // prepare and show each find a panel.
                                activity.ensureSeekPanel();
                                LivePlayActivity.infoPanel.prepare();
                                activity.ensureSeekPanel();
                                LivePlayActivity.infoPanel.show();
                                LivePlayActivity.infoPanel.resetHideTimer();
                            }
                        }
                    } else {
                        ToastUtils.show(2, "\u8be5\u7a97\u53e3\u65e0\u6548");
                    }
                }
            }
        }
    }
}
