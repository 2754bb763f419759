/*
 * Shows a channel dialog over LivePlayActivity and drives one PlayerSettingsDialog2 child from it.
 * show passes the activity and the code 4 to InputWatchers.setPageState, and clearRecycler calls
 * InputWatchers.clear on the list view. Main-thread bus events that DebugState.shouldHandle
 * accepts open the child for the current channel (type 2), call applyValues on its form (type 22)
 * or save its settings (type 23). Only one child is tracked in the dialog field, and a visible one
 * is dismissed before a new one replaces it.
 */
package app.live.ui;

import android.app.Dialog;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.live.adapter.ConfigListAdapter;
import app.log.DebugState;
import app.model.LiveChannel;
import app.event.MessageEvent;
import org.greenrobot.eventbus.Subscribe;

public final class ChannelDialog2 extends ImmersiveDialog {
    public LivePlayActivity activity;
    public PlayerSettingsDialog2 dialog;
    public ConfigListAdapter liveState;
    public CustomRecyclerView recyclerView;

    public final void clearRecycler() {
        InputWatchers.clear(this.recyclerView);
    }

    @Override
    public final void show() {
        InputWatchers.setPageState(this.activity, 4);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
        CustomRecyclerView customRecyclerView = this.recyclerView;
        // recyclerView may still be null here, in which case the RefreshRunnable is skipped;
        // otherwise post queues it to run after show() returns.
        if (customRecyclerView != null) {
            customRecyclerView.post(new RefreshRunnable(this, 0));
        }
    }

    @Override
    public void dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    public final void showDialog(LiveChannel liveChannel, String str) {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The child gets a RefreshRunnable with code 1 as its callback, and the field then
        // points at the new child so later events reach it.
        PlayerSettingsDialog2 playerSettingsDialog2 = new PlayerSettingsDialog2(this.activity, liveChannel, str, new RefreshRunnable(this, 1));
        this.dialog = playerSettingsDialog2;
        playerSettingsDialog2.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent messageEvent) {
        // Events rejected by shouldHandle are ignored entirely; the same code 4 used in show is
        // passed here.
        if (DebugState.shouldHandle(messageEvent, 4, this.activity, isShowing())) {
            if (messageEvent.type == 2) {
                // liveState is dereferenced without a check, so it must be set before a type 2
                // event arrives.
                ConfigListAdapter configListAdapter = this.liveState;
                // prefer the clicked channel, fall back to the playing one
                LiveChannel liveChannel = configListAdapter.clickedItem;
                if (liveChannel == null) {
                    liveChannel = configListAdapter.playingItem;
                }
                if (liveChannel != null) {
                    // messageEvent.payload is cast to String, so type 2 events must carry a String or
                    // null.
                    showDialog(liveChannel, (String) messageEvent.payload);
                }
            }
            if (messageEvent.type == 22) {
                Dialog dialog = this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    PlayerInfoPanel playerInfoPanel = this.dialog.form;
                    // Type 22 does nothing unless the child is showing and its form exists.
                    if (playerInfoPanel != null) {
                        playerInfoPanel.applyValues("");
                    }
                }
            }
            if (messageEvent.type == 23) {
                Dialog dialog2 = this.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    this.dialog.saveSettings();
                }
            }
        }
    }

    public ChannelDialog2(LivePlayActivity activity) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        setContentView(R.layout.dialog_channel_settings);
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.mGridView);
        liveState = new ConfigListAdapter(this);
        recyclerView.setAdapter(liveState);
        // Any kind past 2 fills the list with every channel, the playing one first.
        new RefreshRunnable(this, 3).run();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
