/*
 * Dialog with a stepped seek bar from -6 to 6, driven by D-pad keys and by the bar's own
 * callbacks. Each change goes to progressListener as it happens. releaseListener.apply runs on key
 * release, when the bar calls bindSeekBar, and on dismiss. Back, center and Enter close the
 * dialog.
 */
package app.live.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.overlay.ActionModeAnimListener;
import app.ui.overlay.SeekBarCallback;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

public final class PlayerSeekDialog extends ImmersiveDialog implements View.OnKeyListener, SeekBarCallback {
    /**
     * True between a left/right key-down and its key-up; key-ups are handled only while it is set.
     */
    public boolean keyDown;
    public final SmoothSeekBar seekBar;
    public final TextView valueText;
    /**
     * Grows by one on each repeated key-down and is added to the progress each time, so holding a
     * key speeds up the movement; it resets to 0 on key-up.
     */
    public int keyStep;
    public final SettingsSeekListener progressListener;
    public final SettingsSeekListener releaseListener;
    /**
     * While set, dismiss skips the release callback; every dismiss clears it.
     */
    public boolean seekPending;
    public PlayerSeekDialog(LivePlayActivity activity, String title, int initVal, SettingsSeekListener progressListener, SettingsSeekListener releaseListener) {
        super(activity, 2131951783);
        setCanceledOnTouchOutside(true);
        this.progressListener = progressListener;
        this.releaseListener = releaseListener;
        setContentView(2131623990);
        TextView tvTitle = findViewById(2131428317);
        this.valueText = findViewById(2131428318);
        this.seekBar = findViewById(2131428315);
        if (tvTitle != null) { tvTitle.setText(title); }
        View root = findViewById(2131427694);
        if (root != null) { root.setFocusable(true); root.setOnKeyListener(this); root.requestFocus(); }
        if (seekBar != null) {
            seekBar.setMin(-6);
            seekBar.setMax(6);
            // An initVal out of range is clamped, so 9 shows as 6 and -10 as -6.
            seekBar.setProgress(Math.max(-6, Math.min(6, initVal)));
            float d = seekBar.getResources().getDisplayMetrics().density;
            // A non-positive density falls back to 1.0, so the bar never scales by zero or a
            // negative number.
            seekBar.density = d > 0 ? d : 1.0f;
            seekBar.setShowTicks(true);
            seekBar.setShowTickLabels(true);
            seekBar.setProgressColor(activity.getThemeColor());
            seekBar.setThumbBackgroundVisible(true);
            seekBar.setOnSeekChangeListener(this);
            seekBar.setOnKeyListener(this);
        }
        // The numeric label starts hidden, but its text is still updated on every change.
        if (valueText != null) { valueText.setVisibility(View.GONE); }
    }

    @Override
    public final void dismiss() {
        if (!seekPending) {
            SettingsSeekListener rl = releaseListener;
            if (rl != null) { rl.apply(); }
        }
        seekPending = false;
        super.dismiss();
    }

    @Override
    public final void onDismiss() {}

    @Override
    public final void bindSeekBar(SmoothSeekBar bar) {
        SettingsSeekListener rl = releaseListener;
        if (rl != null) { rl.apply(); }
    }

    @Override
    public final void bindActionMode(ActionModeAnimListener callback) {
        // Shows and forwards callback.finalVisibility as the value and callback.canceled as the
        // flag; unlike key steps, this value is not clamped.
        if (valueText != null) { valueText.setText(String.valueOf(callback.finalVisibility)); }
        SettingsSeekListener pl = progressListener;
        if (pl != null) { pl.onProgressChanged(callback.finalVisibility, callback.canceled); }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // On key-down, Back, D-pad center and Enter dismiss the dialog, which
            // also fires the release callback unless seekPending is set.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                dismiss();
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    keyDown = true;
                    // Holding right from progress 0 gives steps of +1, +2 and +3, so the progress
                    // goes 1, 3, 6, and any later step stays clamped at 6. Pressing left in the
                    // same gesture lowers the same keyStep.
                    keyStep += keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
                    if (seekBar != null) {
                        int proposed = seekBar.getProgress() + keyStep;
                        int clamped = Math.max(seekBar.getMin(), Math.min(seekBar.getMax(), proposed));
                        seekBar.setProgress(clamped);
                        seekBar.setThumbEnlarged(true);
                        if (valueText != null) { valueText.setText(String.valueOf(clamped)); }
                        SettingsSeekListener pl = progressListener;
                        if (pl != null) { pl.onProgressChanged(clamped, true); }
                    }
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyDown) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                keyDown = false;
                keyStep = 0;
                if (seekBar != null) { seekBar.setThumbEnlarged(false); }
                SettingsSeekListener rl = releaseListener;
                // Releasing left or right ends the gesture: the step resets so the next press
                // starts at 1 again, and the release callback runs once.
                if (rl != null) { rl.apply(); }
                return true;
            }
        }
        return false;
    }
}
