/*
 * Applies slider values for one OptionItem of a LiveSelectPopup to AppConfig. onProgressChanged
 * reacts to user drags and updates labels live. apply reads the final SeekBar progress from the
 * popup's confirmDialog, saves it and refreshes all value texts. item.kind selects the setting: 0
 * is a clamped step value, 1 is an offset level in -6..6, and 2 is a width value stored under
 * widthKeys[item.code].
 */
package app.live.ui;

import android.os.Handler;
import android.widget.TextView;

import app.zalrevex.DelayedAction;
import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

/**
 * Applies slider changes of an option item to the settings.
 *
 * Time complexity: O(1) per update.
 */
public final class SettingsSeekListener {
    public final LiveSelectPopup owner;
    public final OptionItem item;

    /**
     * Creates a seek listener bound to a specific option item.
     */
    public SettingsSeekListener(LiveSelectPopup owner, OptionItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void apply() {
        LiveSelectPopup o = owner;
        OptionItem item = this.item;
        // With no item or no dialog open there is nothing to apply.
        if (item == null) return;
        PlayerSeekDialog seek = o.confirmDialog;
        if (seek == null) return;
        SmoothSeekBar seekBar = seek.seekBar;
        // A missing seek bar reads as progress 0.
        int v = seekBar != null ? seekBar.getProgress() : 0;
        int kind = item.kind;
        if (kind == 0) {
            int clamped = LiveSelectPopup.clampStep(v);
            AppConfig.getInstance().setStepValue(clamped);
            o.updateValueTexts();
            int saved;
            Handler h = o.handler;
            DelayedAction action = o.dismissTask;
            // Back at the saved value, the pending dismissTask is cancelled. Otherwise it is
            // rescheduled 80 ms out, so several quick changes run it only once.
            if (clamped == (saved = o.savedSetting)) {
                o.settingsChanged = false;
                h.removeCallbacks(action);
            } else {
                o.settingsChanged = true;
                h.removeCallbacks(action);
                h.postDelayed(action, 80L);
            }
        } else if (kind == 1) {
            // The offset is clamped to -6..6, so 9 becomes 6 and -8 becomes -6.
            int clamped = Math.max(-6, Math.min(6, v));
            AppConfig.getInstance().setOffsetLevel(clamped);
            TextView tv = item.subtitleView;
            if (tv != null) {
                tv.setText(LiveSelectPopup.formatLevel(clamped));
            }
            LivePlayActivity activity = o.activity;
            if (activity != null) {
                activity.applyOffsetSetting();
            }
        } else if (kind == 2) {
            AppConfig config = AppConfig.getInstance();
            // item.code must be a valid index into widthKeys.
            String key = LiveSelectPopup.widthKeys[item.code];
            config.setWidthValue(v, key);
            TextView tv2 = item.subtitleView;
            if (tv2 != null) {
                tv2.setText(LiveSelectPopup.formatLevel(v));
            }
            LiveSelectPopup.refreshLiveActivities();
        }
        // Runs for every kind, so after a kind 0 change the texts refresh twice.
        o.updateValueTexts();
    }

    public void onProgressChanged(int progress, boolean fromUser) {
        LiveSelectPopup o = owner;
        // Changes made in code, not by the user, are ignored.
        if (!fromUser) {
            return;
        }
        OptionItem item = this.item;
        if (item == null) {
            return;
        }
        int kind = item.kind;
        int code = item.code;
        // The row the popup currently holds for this kind and code is preferred, so the visible
        // label is the one updated; the bound item is used if none is found.
        OptionItem found = o.findItem(kind, code);
        OptionItem target = found != null ? found : item;
        if (kind == 0) {
            int level = LiveSelectPopup.clampStep(progress);
            AppConfig.getInstance().setStepValue(level);
            // Unlike apply, returning to the saved value here clears the flag but leaves an
            // already scheduled dismissTask in place.
            boolean changed = level != o.savedSetting;
            o.settingsChanged = changed;
            if (changed) {
                Handler handler = o.handler;
                DelayedAction action = o.dismissTask;
                handler.removeCallbacks(action);
                handler.postDelayed(action, 80L);
            }
            TextView tv = target.subtitleView;
            if (tv != null) {
                tv.setText(LiveSelectPopup.formatLevel(level));
            }
        } else if (kind == 1) {
            // During a drag the offset only updates its label. It is saved and applied in apply.
            TextView tv = target.subtitleView;
            if (tv != null) {
                tv.setText(LiveSelectPopup.formatLevel(progress));
            }
        } else if (kind == 2) {
            AppConfig config = AppConfig.getInstance();
            String key = LiveSelectPopup.widthKeys[code];
            config.setWidthValue(progress, key);
            TextView tv = target.subtitleView;
            if (tv != null) {
                tv.setText(LiveSelectPopup.formatLevel(progress));
            }
            LiveSelectPopup.refreshLiveActivities();
        }
    }
}
