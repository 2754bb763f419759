/*
 * Handles the three buttons of PlayerSettingsDialog2. Action 0 opens a system file picker, action
 * 1 resets the form and then saves, and any other value saves the form as it is.
 */
package app.live.ui;

import android.content.Intent;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class FilePickClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerSettingsDialog2 dialog;

    public FilePickClickListener(PlayerSettingsDialog2 dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                final PlayerSettingsDialog2 playerSettingsDialog2 = this.dialog;
                playerSettingsDialog2.getClass();
                try {
                    // Requests any openable document of any MIME type. The result returns to the
                    // activity under request code 1007, either through launchForResult or through
                    // a chooser titled 选择文件 ("choose file").
                    Intent GET_CONTENT = new Intent(Intent.ACTION_GET_CONTENT);
                    GET_CONTENT.setType("*/*");
                    GET_CONTENT.addCategory(Intent.CATEGORY_OPENABLE);
                    LivePlayActivity livePlayActivity = playerSettingsDialog2.activity;
                    if (livePlayActivity instanceof LivePlayActivity) {
                        livePlayActivity.launchForResult(1007, GET_CONTENT);
                    } else {
                        livePlayActivity.startActivityForResult(Intent.createChooser(GET_CONTENT, "选择文件"), 1007);
                    }
                } catch (final Exception e) {
                    // Any exception, such as no app handling the intent, is passed to a_2.z with
                    // the prefix 打开文件管理器失败 ("failed to open file manager").
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                }
                break;
            case 1:
                final PlayerSettingsDialog2 settingsDialog = this.dialog;
                PlayerInfoPanel form = settingsDialog.form;
                // Reset fills the form from an empty config and saves at once, so the channel's
                // stored settings become whatever an empty config yields.
                form.applyValues("");
                settingsDialog.saveSettings();
                break;
            default:
                this.dialog.saveSettings();
                break;
        }
    }
}
