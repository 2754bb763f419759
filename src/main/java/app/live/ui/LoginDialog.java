/*
 * Login dialog whose click handler dismisses it for the cancel button's id and otherwise calls
 * prepareFiles on the attached LoginActivity.
 */
package app.live.ui;

import android.content.Context;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LoginActivity;

/**
 * 登录对话框
 */
public final class LoginDialog extends ImmersiveDialog implements View.OnClickListener {
    public LoginActivity loginActivity;

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onClick(View v) {
        // 取消按钮：关闭对话框
        int id = v.getId();
        if (id == 2131427610) {
            dismiss();
            return;
        }
        // 其他按钮：进入下一步
        loginActivity.prepareFiles();
    }
}
