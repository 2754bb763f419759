/*
 * Runs one of several deferred actions on a LiveController, chosen by the kind fixed at
 * construction, so one Runnable class can be posted to a handler or view for any of them. The
 * actions resize the preview surface, set up and step through a channel scan, resize or show the
 * popup, and apply pending values. Every case reads and writes the controller's shared fields,
 * such as popupHeight, paused and the firstVisible/lastVisible/cursor scan range. Kind 1 sets that
 * range and posts ctrl.scanTask, and the default branch then uses the range one channel per run.
 * Kind 4 stores popupHeight, and kind 7 reuses it when it shows the popup.
 */
package app.live.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChannelItem;
import app.runtime.ScreenSizeHelper;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

public final class LivePlayRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 9 each have their own case, and any other value
     * runs the channel-scan step.
     */
    public final int kind;
    public final LiveController controller;

    public LivePlayRunnable(LiveController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LiveController ctrl = this.controller;
                // A height of 0 means the root view has not been laid out yet, so nothing is
                // resized and a later run is needed.
                int h = ctrl.rootView.getHeight();
                if (h > 0) {
                    // The height is 5/4 of the root height and the width is 4/3 of that height,
                    // each with a dp minimum; for a 120 px root and small dp floors, ph = 150 and
                    // pw = 200.
                    int ph = Math.max(ctrl.dp(44), (h * 5) / 4);
                    int pw = Math.max(ctrl.dp(60), (ph * 4) / 3);
                    View sf = ctrl.surface;
                    ViewGroup.LayoutParams lp = sf.getLayoutParams();
                    // Layout params are reassigned only when a dimension differs, because every
                    // setLayoutParams call requests a new layout pass.
                    if (lp != null && (lp.height != ph || lp.width != pw)) {
                        lp.height = ph;
                        lp.width = pw;
                        sf.setLayoutParams(lp);
                    }
                    return;
                }
                return;
            }
            case 1: {
                LiveController ctrl = this.controller;
                ArrayList<ChannelItem> list = ctrl.channelAdapter.items;
                if (list == null || list.isEmpty()) {
                    return;
                }
                RecyclerView.LayoutManager lm = ctrl.recyclerView.getLayoutManager();
                int sz = list.size();
                // The default scan end is the last index, capped at 20: with 5 items end is 4, and
                // with 50 items end is 20.
                int end = Math.min(sz - 1, 20);
                int first;
                int last;
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    first = llm.X0();
                    last = llm.Y0();
                    // If either value from the layout manager is -1, the scan starts at 0 and
                    // keeps the capped default end; otherwise it runs from first to last.
                    if (first == -1 || last == -1) {
                        first = 0;
                    } else {
                        end = last;
                    }
                } else {
                    first = 0;
                }
                // These three fields are the shared range the scan step reads, and cursor starts
                // at the first index of that range.
                ctrl.firstVisible = first;
                ctrl.lastVisible = end;
                ctrl.cursor = first;
                ctrl.handler.post(ctrl.scanTask);
                return;
            }
            case 2: {
                LiveController ctrl = this.controller;
                // A paused controller has its popup dismissed before the state refresh.
                if (ctrl.paused) {
                    ctrl.dismissPopup();
                }
                ctrl.refreshState();
                if (ctrl.popupWindow != null && ctrl.popupWindow.isShowing() && !ctrl.activity.isActivityDestroyed()) {
                    // The player's layout height drives the popup height; without a player view or
                    // its layout params, ph is 0 and nothing is resized.
                    int ph = ctrl.playerView != null && ctrl.playerView.getLayoutParams() != null ? ctrl.playerView.getLayoutParams().height : 0;
                    if (ph > 0) {
                        int newHeight = ctrl.computeHeight(ph);
                        // popupHeight is stored even when the window already has that height, so a
                        // later show reuses the current value.
                        ctrl.popupHeight = newHeight;
                        // setHeight and the content relayout run only when the height actually
                        // changes.
                        if (ctrl.popupWindow.getHeight() != newHeight) {
                            ctrl.popupWindow.setHeight(newHeight);
                            View contentView = ctrl.popupWindow.getContentView();
                            if (contentView != null) {
                                contentView.requestLayout();
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 3: {
                LiveController ctrl = this.controller;
                LivePlayActivity act = ctrl.activity;
                // All work is skipped once the activity is destroyed or finishing, so views are
                // not touched after teardown.
                if (act.isActivityDestroyed() || act.isActivityFinishing()) {
                    return;
                }
                // The overlay is shown unless suppressed is set, while resetState and
                // scheduleRefresh run in either case.
                if (ctrl.overlay != null && !ctrl.suppressed) {
                    ctrl.overlay.setVisibility(View.VISIBLE);
                }
                ctrl.resetState();
                ctrl.scheduleRefresh();
                return;
            }
            case 4: {
                LiveController ctrl = this.controller;
                View contentView = ctrl.content;
                // The content's height is saved as popupHeight before the content is hidden,
                // because kind 7 uses a positive popupHeight instead of recomputing it; a zero
                // height keeps the earlier value.
                if (contentView.getHeight() > 0) {
                    ctrl.popupHeight = contentView.getHeight();
                }
                ctrl.resetState();
                ctrl.hideContent();
                ctrl.layoutContent();
                // Alpha is set back to fully opaque after the relayout so the content is visible
                // when it is shown again.
                contentView.setAlpha(1.0F);
                ctrl.scheduleRefresh();
                return;
            }
            case 5: {
                LiveController ctrl = this.controller;
                LivePlayActivity act = ctrl.activity;
                if (act.isActivityDestroyed() || act.isActivityFinishing()) {
                    return;
                }
                // Same guard and steps as kind 3.
                if (ctrl.overlay != null && !ctrl.suppressed) {
                    ctrl.overlay.setVisibility(View.VISIBLE);
                }
                ctrl.resetState();
                ctrl.scheduleRefresh();
                return;
            }
            case 6:
                this.controller.updateLayout();
                return;
            case 7: {
                LiveController ctrl = this.controller;
                // Nothing happens when there is no popup or it is already showing, so repeated
                // posts never show it twice.
                if (ctrl.popupWindow == null || ctrl.popupWindow.isShowing()) {
                    return;
                }
                // The animation style is cleared for the show and restored afterwards, and the
                // restore also runs when the guard below skips the show.
                int prevAnim = ctrl.popupWindow.getAnimationStyle();
                ctrl.popupWindow.setAnimationStyle(0);
                LivePlayActivity act = ctrl.activity;
                if (!act.isActivityDestroyed() && !act.isActivityFinishing() && !ctrl.isPopupBlocked()) {
                    int ph = ctrl.popupHeight;
                    // Fallback height is computeHeight of the player's layout height, or of half
                    // of ScreenSizeHelper.playerHeight when the player has no layout params.
                    if (ph <= 0) {
                        int h = ctrl.playerView.getLayoutParams() != null
                                ? ctrl.playerView.getLayoutParams().height
                                : ScreenSizeHelper.playerHeight / 2;
                        ph = ctrl.computeHeight(h);
                    }
                    // With an overlay, the height is applied to the overlay and the popup window
                    // is not opened.
                    if (ctrl.overlay != null) {
                        ctrl.applyHeight(ph);
                        act.setControlsVisible(false);
                    } else {
                        Point size = new Point();
                        act.getWindowManager().getDefaultDisplay().getSize(size);
                        // The popup spans the full display width and is not focusable, so it does
                        // not take key focus from the activity.
                        ctrl.popupWindow.setWidth(size.x);
                        ctrl.popupWindow.setHeight(ph);
                        ctrl.popupWindow.setOutsideTouchable(false);
                        ctrl.popupWindow.setFocusable(false);
                        // popupAttached is set before the content is attached and shown, and it
                        // stays set even if those calls throw.
                        ctrl.popupAttached = true;
                        if (ctrl.popupWindow != null) {
                            ctrl.prepareContent();
                            try {
                                // Exceptions from attaching the content and from showing the popup
                                // are swallowed, so a failed show leaves the popup hidden without
                                // crashing.
                                ctrl.popupWindow.setContentView(ctrl.content);
                            } catch (Throwable ignored) {
                            }
                        }
                        try {
                            // The popup is anchored to rlTop when that view exists, and otherwise
                            // to the window's decor view.
                            View anchor = act.findViewById(R.id.rlTop);
                            if (anchor == null) {
                                anchor = act.getWindow().getDecorView();
                            }
                            ctrl.popupWindow.showAtLocation(anchor, 8388691, 0, 0);
                        } catch (Throwable ignored) {
                        }
                        act.setControlsVisible(false);
                    }
                }
                ctrl.popupWindow.setAnimationStyle(prevAnim);
                act.setControlsVisible(false);
                return;
            }
            case 8: {
                LiveController ctrl = this.controller;
                // pendingPrimary is applied only while not paused; a paused run does nothing and
                // leaves the field as it is.
                if (!ctrl.paused) {
                    ctrl.applyPrimary(ctrl.pendingPrimary);
                }
                return;
            }
            case 9: {
                LiveController ctrl = this.controller;
                // Same rule as kind 8, applied to pendingSecondary.
                if (!ctrl.paused) {
                    ctrl.applySecondary(ctrl.pendingSecondary);
                }
                return;
            }
            default: {
                LiveController ctrl = this.controller;
                if (ctrl.channelAdapter == null) {
                    return;
                }
                ArrayList<ChannelItem> list = ctrl.channelAdapter.items;
                if (list == null || list.isEmpty()) {
                    return;
                }
                int sz = list.size();
                // The range fields can be stale if the list shrank after kind 1 set them; a start
                // past the end resets the whole range, so size 3 with firstVisible 5 gives 0..2
                // with cursor 0.
                if (ctrl.firstVisible >= sz) {
                    ctrl.firstVisible = 0;
                    ctrl.lastVisible = Math.max(0, sz - 1);
                    ctrl.cursor = 0;
                }
                if (ctrl.lastVisible >= sz) {
                    ctrl.lastVisible = sz - 1;
                }
                if (ctrl.cursor < ctrl.firstVisible) {
                    ctrl.cursor = ctrl.firstVisible;
                }
                // A cursor outside the range ends the scan and rewinds cursor to the range start
                // for a later run.
                if (ctrl.cursor > ctrl.lastVisible || ctrl.cursor >= sz) {
                    ctrl.cursor = ctrl.firstVisible;
                    return;
                }
                ChannelItem ch = list.get(ctrl.cursor);
                // Only channels that are neither in a program nor in a category are passed to
                // requestEpg.
                if (ch != null && !ch.hasProgramInfo() && !ch.hasCategory()) {
                    ctrl.activity.requestEpg(ch, 0);
                }
                ctrl.cursor++;
                // The step reposts scanTask 64 ms later until cursor passes lastVisible; with
                // range 0..2 it handles indices 0, 1 and 2 over three runs and then stops.
                if (ctrl.cursor > ctrl.lastVisible || ctrl.cursor >= sz) {
                    return;
                }
                ctrl.handler.postDelayed(ctrl.scanTask, 64L);
                return;
            }
        }
    }
}
