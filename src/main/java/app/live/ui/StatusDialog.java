/*
 * Edits a free-text MPV conf stored through AppConfig and Hawk. The constructor preloads any
 * saved text. The clear button only empties the field. Save stores the text, tells the
 * MpvSettingsPanel reached through host to refresh its label and, for a GPU player type, to retry
 * playback, then closes the TbsCoreDialog in between and this dialog. On stop the dialog detaches
 * itself from the activity's key handler.
 */
package app.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.player.PlayerConfigHelper;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Dialog for editing the custom MPV conf.
 */
public final class StatusDialog extends ImmersiveDialog implements View.OnClickListener {
    public final MultiCallback host;
    public final EditText confField;

    public StatusDialog(Context context, MultiCallback host) {
        super(context, 2131951783);
        this.host = host;
        setContentView(2131623995);
        setCanceledOnTouchOutside(true);
        this.confField = findViewById(2131427748);
        findViewById(2131427519).setOnClickListener(this);
        findViewById(2131427580).setOnClickListener(this);
        AppConfig.getInstance();
        // An empty saved value leaves the field's layout default in place.
        String saved = Hawk.get("MPV_CUSTOM_CONF", "");
        if (!TextUtils.isEmpty(saved)) {
            confField.setText(saved);
        }
        setOnShowListener(new DialogShowListener(this, 5));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        EditText confField = this.confField;
        if (id == 2131427519) {
            confField.setText("");
            return;
        }
        if (id == 2131427580) {
            String confValue = confField.getText() != null ? confField.getText().toString() : "";
            AppConfig.getInstance();
            // The untrimmed text is stored; trimming only decides which toast appears, so
            // whitespace-only input is reported as cleared.
            AppConfig.setMpvCustomConfText(confValue);
            if (TextUtils.isEmpty(confValue.trim())) {
                ToastUtils.show(2, "自定义 conf 已清除");
            } else {
                ToastUtils.show(2, "自定义 conf 已保存");
            }
            MultiCallback host = this.host;
            if (host != null) {
                // host.target must be a TbsCoreDialog, and that dialog's host target must be a
                // MpvSettingsPanel, or the casts throw ClassCastException.
                TbsCoreDialog tbsDialog = (TbsCoreDialog) host.target;
                MultiCallback hostCallback = (MultiCallback) tbsDialog.host;
                if (hostCallback != null) {
                    TextUtils.isEmpty(confValue.trim());
                    MpvSettingsPanel uaDialog = (MpvSettingsPanel) hostCallback.target;
                    uaDialog.refreshCustomConfLabel();
                    if (PlayerConfigHelper.isGpuPlayerType() && uaDialog.changeListener != null) {
                        uaDialog.changeListener.retryPlayback();
                    }
                }
                tbsDialog.dismiss();
            }
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5F;
            window.setAttributes(params);
        }
    }

    @Override
    public final void onStop() {
        LiveActionTarget controller = LivePlayActivity.actionTarget;
        // The helper is cleared only while it still points to this dialog, so a helper set later
        // by another dialog survives.
        if (controller != null && controller.helper == this) {
            controller.helper = null;
        }
        super.onStop();
    }
}
