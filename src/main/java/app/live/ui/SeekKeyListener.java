/*
 * Handles remote-control keys for a seek bar inside a dialog. Left and right move the progress by
 * 10, passing the new value through SubtitleSettingsDialog.normalizeSilence first, and the center, enter and
 * back keys dismiss the dialog.
 */
package app.live.ui;

import android.view.KeyEvent;
import android.view.View;

import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

public final class SeekKeyListener implements View.OnKeyListener {
    public final ImmersiveDialog dialog;
    public final SmoothSeekBar seekBar;

    public SeekKeyListener(SmoothSeekBar seekView, ImmersiveDialog dialog) {
        this.seekBar = seekView;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events act and key-up is passed on; a held key repeats as key-down events
        // and moves the bar 10 on each repeat.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // 左键：seekBar 向左移 10
                int newPos = seekBar.getProgress() - 10;
                seekBar.setProgress(SubtitleSettingsDialog.normalizeSilence(newPos));
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 右键：seekBar 向右移 10
                int newPos2 = seekBar.getProgress() + 10;
                seekBar.setProgress(SubtitleSettingsDialog.normalizeSilence(newPos2));
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BACK:
                // 确认键、回车键、返回键：关闭 dialog
                dialog.dismiss();
                return true;
            default:
                // Other keys return false, so default key handling still applies to them.
                return false;
        }
    }
}
