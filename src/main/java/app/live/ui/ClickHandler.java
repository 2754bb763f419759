/*
 * Routes clicks from several live-playback dialogs and adapters through one listener. type picks
 * the branch, target is the dialog or adapter acted on, and value is the clicked index or mode.
 * Each branch casts target to the class it expects and writes the new selection into that object.
 * It then redraws, saves the setting through Hawk, AppConfig or the EPG dialog, shows a toast, or
 * posts a Runnable so focus and scrolling change after the click returns. A type paired with the
 * wrong target class fails with ClassCastException only when the view is clicked.
 */
package app.live.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;

import app.live.adapter.AddressAdapter;
import adapter.AdapterTask;
import app.live.adapter.CacheOptionAdapter;
import app.live.adapter.ColumnAdapter;
import app.live.adapter.DialogRunnable;
import adapter.LiveChannelAdapter;
import app.live.adapter.OnItemSelectListener;
import app.live.adapter.RowAdapter;
import app.log.DebugState;
import app.model.PlayerSettings;
import app.ui.overlay.OptionAdapter;
import overlay.OptionSelectListener;
import app.runtime.AppConfig;
import app.runtime.EpgItemConfig;
import app.runtime.ToastUtils;
import util.PathBuilder;
import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector: 0 engine dialog, 1 channel dialog mode, 2 option list, 3 row setting, 4
     * column option, 5 time zone list; any other value is handled as a channel list item.
     */
    public final int type;
    public final Object target;
    public final int value;

    /**
     * Arguments come as value, type, target, unlike the field order, so swapping value and type
     * compiles but runs the wrong branch.
     */
    public ClickHandler(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                // Records the index, then posts the type 0 FocusRestoreTask, which clears the
                // pressed state, refreshes the selection and focuses view A, B or C for indexes 1
                // to 3, else the default view; posting lets the click finish first.
                EngineConfigDialog dialog = (EngineConfigDialog) target;
                int index = value;
                dialog.position = index;
                view.post(new FocusRestoreTask(dialog, view, index));
                return;
            }
            case 1: {
                ChannelDialog dialog = (ChannelDialog) target;
                // A getClass() call whose result is unused only throws NullPointerException early
                // when the reference is null.
                dialog.getClass();
                int mode = value;
                // A value of 0 is stored as mode 2, so buttons carrying 0 and 2 select the same
                // mode, and the adapter receives the mapped mode too.
                if (mode == 0) {
                    mode = 2;
                }
                dialog.mode = mode;
                dialog.refreshRows();
                LiveChannelAdapter adapter = dialog.adapter;
                if (adapter != null) {
                    adapter.setMode(mode);
                }
                dialog.notifyChanged();
                return;
            }
            case 2: {
                OptionAdapter adapter = (OptionAdapter) target;
                // A set listener must be a CallbackDispatcher whose target is a
                // ChannelSelectDialog and whose payload is a CacheOptionAdapter; the position is
                // written to that adapter, applied, and the dialog closed.
                OptionSelectListener listener = adapter.selectListener;
                int position = value;
                if (listener != null) {
                    CallbackDispatcher dispatcher = (CallbackDispatcher) listener;
                    ChannelSelectDialog dialog = (ChannelSelectDialog) dispatcher.first;
                    dialog.getClass();
                    CacheOptionAdapter cacheOptionAdapter = (CacheOptionAdapter) dispatcher.second;
                    int previous = cacheOptionAdapter.style;
                    cacheOptionAdapter.style = position;
                    cacheOptionAdapter.scrollToPosition(previous);
                    cacheOptionAdapter.scrollToPosition(cacheOptionAdapter.style);
                    dialog.dismiss();
                }
                // This step runs whether or not a listener was set: the same target is read as a
                // CacheOptionAdapter for its labels and callback.
                CacheOptionAdapter owner = (CacheOptionAdapter) (Object) adapter;
                ArrayList labels = owner.items;
                MultiCallback multi = owner.callback;
                // With a MultiCallback the cache period goes into the EPG dialog's settings and is
                // synced from there. Without one the index goes straight to Hawk and the delete
                // flag in AppConfig is reset to false. Both toasts index labels by position, which
                // must lie inside the label list.
                if (multi != null) {
                    EpgEditDialog epgDialog = (EpgEditDialog) multi.target;
                    epgDialog.epgSettings.cacheSlot = EpgItemConfig.clampCacheSlot(position);
                    epgDialog.updateOptionLabels();
                    epgDialog.publishSettings();
                    ToastUtils.show(0, "缓存时段已设为 " + labels.get(position));
                } else {
                    AppConfig.getInstance().getClass();
                    Hawk.put("EPG缓存设置", position);
                    AppConfig.getInstance()
                            .save(Boolean.FALSE, "epg_cache_is_delete");
                    ToastUtils.show(0, "EPG缓存已设为 " + labels.get(position));
                }
                return;
            }
            case 3: {
                // Walks RowAdapter to PlayerRetryHandler to LiveActionTarget; the click is logged
                // before the setting is applied, so it is recorded even if the action throws.
                LiveActionTarget actionTarget = ((PlayerRetryHandler) ((RowAdapter) target).owner).target;
                actionTarget.getClass();
                DebugState.logClick(view);
                actionTarget.onSettingSelected(value);
                return;
            }
            case 4: {
                LiveActionTarget actionTarget = ((PlayerRetryHandler) ((ColumnAdapter) target).owner).target;
                actionTarget.getClass();
                DebugState.logClick(view);
                actionTarget.applyOption(value);
                return;
            }
            case 5: {
                OnItemSelectListener listener = ((AddressAdapter) target).listener;
                if (listener != null) {
                    CallbackDispatcher dispatcher = (CallbackDispatcher) listener;
                    TimeZoneDialog dialog = (TimeZoneDialog) dispatcher.first;
                    AddressAdapter adapter = dialog.adapter;
                    // The old highlight is the selected index, or defaultIndex when none is
                    // selected, and -1 means no row to redraw. Example: selectedIndex -1 and
                    // defaultIndex 4 redraw row 4, then the new row.
                    int current = adapter.selectedIndex;
                    if (current < 0) {
                        current = adapter.defaultIndex;
                    }
                    if (current != -1) {
                        adapter.notifyItemChanged(current);
                    }
                    int newIndex = value;
                    adapter.selectedIndex = newIndex;
                    if (newIndex != -1) {
                        adapter.notifyItemChanged(newIndex);
                    }
                    EpgEditDialog epgDialog = (EpgEditDialog) ((MultiCallback) dispatcher.second).target;
                    epgDialog.getClass();
                    // The offset is the list index itself, clamped at 0: value 3 stores 3, while
                    // -1 clears the highlight but stores 0.
                    int max = Math.max(0, newIndex);
                    epgDialog.epgSettings.timeZoneIndex = max;
                    epgDialog.updateOptionLabels();
                    epgDialog.publishSettings();
                    ToastUtils.show(0, "偏移时间已更改，EPG加载时生效");
                    dialog.dismiss();
                }
                return;
            }
            default: {
                // The ChannelDialog is reached through the adapter's ScrollStateListener, and its
                // mode is read before any change so the scroll task posted at the end uses it.
                ChannelDialog channel = ((ScrollStateListener) ((LiveChannelAdapter) target).listener).owner;
                int mode = channel.mode;
                // Locks focus and makes the three side views unfocusable so D-pad focus stays in
                // the list, which gets no upward focus target and takes focus before its children.
                channel.focusLocked = true;
                View autoFocus = channel.focusViewA;
                if (autoFocus != null) {
                    autoFocus.setFocusable(false);
                    autoFocus.setFocusableInTouchMode(false);
                }
                View bottomBtn = channel.focusViewB;
                if (bottomBtn != null) {
                    bottomBtn.setFocusable(false);
                    bottomBtn.setFocusableInTouchMode(false);
                }
                View topBtn = channel.focusViewC;
                if (topBtn != null) {
                    topBtn.setFocusable(false);
                    topBtn.setFocusableInTouchMode(false);
                }
                CustomRecyclerView list = channel.list;
                if (list != null) {
                    list.setNextFocusUpId(-1);
                    list.setDescendantFocusability(131072);
                    list.requestFocus();
                }
                channel.notifyChanged();
                LiveChannelAdapter adapter = channel.adapter;
                int position = value;
                // Breaking out of this block skips the track change and the redraw but still posts
                // the scroll task below.
                refresh:
                {
                    // Positions outside channelList, null items and items whose brightness is 0
                    // change nothing here.
                    if (position >= 0 && position < adapter.channelList.size()) {
                        PlayerSettings item = (PlayerSettings) adapter.channelList.get(position);
                        if (item != null && item.brightness != 0) {
                            LivePlayActivity activity = adapter.activity;
                            AbstractPlayer mp = activity.getVideoView().getMediaPlayer();
                            String trackMemoryKey = activity.getVideoView().getTrackMemoryKey();
                            // kindOf decides how the item acts: kinds 0 and 1 only select, with
                            // states 1 and 2, and kind 2 toggles. Any other kind changes no track
                            // but still refreshes flags and redraws.
                            int kind = PathBuilder.kindOf(item.brightness);
                            ArrayList settings = adapter.settings;
                            if (kind == 0) {
                                // An already selected entry only scrolls the list.
                                if (item.muted) {
                                    break refresh;
                                }
                                LiveChannelAdapter.prepareTrack(mp, item);
                                adapter.setState(1, item);
                                LiveChannelAdapter.markSelected(item, true);
                                DebugState.saveTrack(trackMemoryKey, item, true);
                            } else if (kind == 1) {
                                if (item.muted) {
                                    break refresh;
                                }
                                LiveChannelAdapter.prepareTrack(mp, item);
                                adapter.setState(2, item);
                                LiveChannelAdapter.markSelected(item, true);
                                DebugState.saveTrack(trackMemoryKey, item, true);
                            } else if (kind == 2) {
                                // Toggle trace: with muted false, setMuted gets true, state 3 is
                                // set and true is saved. With muted true, setMuted gets false,
                                // muted is cleared on this item and every settings entry whose
                                // brightness is 3, and false is saved.
                                boolean wasMuted = item.muted;
                                boolean nowUnmuted = !wasMuted;
                                LiveChannelAdapter.setMuted(mp, item, nowUnmuted);
                                if (wasMuted) {
                                    item.muted = false;
                                    Iterator it = settings.iterator();
                                    while (it.hasNext()) {
                                        PlayerSettings ii = (PlayerSettings) it.next();
                                        if (ii != null && ii.brightness == 3) {
                                            ii.muted = false;
                                        }
                                    }
                                } else {
                                    adapter.setState(3, item);
                                }
                                LiveChannelAdapter.markSelected(item, nowUnmuted);
                                DebugState.saveTrack(trackMemoryKey, item, nowUnmuted);
                            }
                            DialogRunnable.refineTracks(settings);
                            adapter.selectedPosition = position;
                            int size = adapter.channelList.size();
                            if (size <= 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                RecyclerView rv = adapter.listView;
                                // When the RecyclerView is missing or isComputingLayout() is false every row is
                                // redrawn at once; otherwise the redraw is posted as an
                                // AdapterTask.
                                if (rv == null || !rv.isComputingLayout()) {
                                    adapter.notifyItemRangeChanged(0, size);
                                } else {
                                    adapter.listView.post(new AdapterTask(adapter, 0, 1));
                                }
                            }
                        }
                    }
                }
                // Scrolls to the clicked position using the mode captured before this click
                // changed anything.
                list.post(new ChannelScrollTask(channel, mode, position, 0));
                return;
            }
        }
    }
}
