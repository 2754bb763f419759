/*
 * Handles focus changes for several views with one listener, switching on kind to the target it
 * was built with. Most kinds restyle their target on every change, whether focus is gained or
 * lost; the others act on only one direction.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.tvbox.osc.player.MultiVideoView;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import adapter.AdapterTask;
import adapter.LiveChannelAdapter;
import app.runtime.ToastUtils;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (kind) {
            case 0:
                ((EpgEditDialog) target).updateStorageButtons();
                break;
            case 1:
                ((OptionsDialog) target).refreshButtons();
                break;
            case 2:
                ((LiveSourceDialog) target).updateAutoPlayButton();
                break;
            case 3:
                ((AddressEditDialog) target).refreshTabs();
                break;
            case 4:
                // On losing focus, ends input on the EditText. Outside touch mode, it also sets
                // the list to ViewGroup.FOCUS_AFTER_DESCENDANTS, so the children are offered focus
                // before the list itself.
                if (!z) {
                    InputWatchers.hideKeyboard(view);
                    if (!view.isInTouchMode()) {
                        ViewGroup group = (CustomRecyclerView) target;
                        if (group instanceof CustomRecyclerView && group != null) {
                            group.setDescendantFocusability(0x40000);
                        }
                    }
                }
                break;
            case 5:
                ((FocusHolder) target).refreshFocus();
                break;
            // Gaining focus clears focused and redraws the tabs. Losing it, unless focusLocked is
            // set, resets the adapter's selectedPosition to -1. If no scroll is pending, it then
            // posts an AdapterTask for the old position, so leaving row 4 posts position 4 with
            // code 0.
            case 6:{ChannelDialog channelDialog = (ChannelDialog) target;
                    if (z) {
                        channelDialog.focused = false;
                        channelDialog.notifyChanged();
                        break;
                    }
                    if (channelDialog.focusLocked) break;
                    LiveChannelAdapter adapter = channelDialog.adapter;
                    int position = adapter.selectedPosition;
                    if (position >= 0) {
                        adapter.selectedPosition = -1;
                        if (!adapter.scrollPending) {
                            View listView = adapter.listView;
                            if (listView != null) {
                                listView.post(new AdapterTask(adapter, position, 0));
                            }
                        }
                    }
                break;}
            case 7:
                    // Runs the target only when focus is lost.
                    if (!z) {
                        ((Runnable) this.target).run();
                    }
                    break;
            // When trackFocus is on, makes the index of a newly focused child the focused index
            // and shows it in a toast. Views not in views, and focus loss, are ignored.
            default:{MultiVideoView yourSelf = (MultiVideoView)target;
                      if (yourSelf.trackFocus) {
                              int index = yourSelf.videoViews.indexOf(view);
                              if (index == -1 || !z) break;
                              yourSelf.setFocusedIndex(index);
                              ToastUtils.show(2, "焦点位置=" + index);
                      }
                    break;}
        }
    }
}
