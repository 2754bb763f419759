/*
 * Handles the AddressEditDialog buttons. Action 0 opens a file picker, action 1 clears the form to
 * its starting state, action 2 closes the dialog, and any other value saves.
 */
package app.live.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class SourceClickListener implements View.OnClickListener {
    public final int action;
    public final AddressEditDialog owner;

    public SourceClickListener(AddressEditDialog dialog, int i) {
        this.action = i;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                final AddressEditDialog addressEditDialog = this.owner;
                addressEditDialog.getClass();
                try {
                    Intent GET_CONTENT = new Intent(Intent.ACTION_GET_CONTENT);
                    GET_CONTENT.setType("*/*");
                    GET_CONTENT.addCategory(Intent.CATEGORY_OPENABLE);
                    LivePlayActivity livePlayActivity = addressEditDialog.activity;
                    if (livePlayActivity instanceof LivePlayActivity) {
                        // Picker results return to the activity under request code 1005, which
                        // differs from the 1007 used by the player settings picker.
                        livePlayActivity.launchForResult(1005, GET_CONTENT);
                    } else {
                        livePlayActivity.startActivityForResult(Intent.createChooser(GET_CONTENT, "选择文件"), 1005);
                    }
                } catch (final Exception e) {
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                }
                break;
            case 1:
                final AddressEditDialog dialog = this.owner;
                dialog.nameInput.setText("");
                dialog.urlInput.setText("");
                dialog.accountInput.setText("");
                dialog.passwordInput.setText("");
                final TextView headersInput = dialog.headersInput;
                // headersInput is cleared only when present; the other four inputs are cleared
                // without a null check.
                if (headersInput != null) headersInput.setText("");
                dialog.setContentType("all");
                // m3u8 is set only when isStalker and isNormal are both false; otherwise the
                // stream type is left as it was. The reset only clears the form, and nothing is
                // saved until save runs.
                if (!dialog.isStalker && !dialog.isNormal) {
                    dialog.setStreamType("m3u8");
                    break;
                }
                break;
            case 2:
                this.owner.dismiss();
                break;
            default:
                // Every action above 2 saves.
                this.owner.save();
                break;
        }
    }
}
