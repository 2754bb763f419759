/*
 * Shows a non-cancelable disclaimer dialog for LoginActivity, built from a fixed text with the app
 * name inserted. The confirm button stays disabled until the agreed flag is true. Clicks and keys
 * on the scroll view, agreement row, privacy button and confirm button go to shared listener
 * classes, which are told apart by an integer mode. The dialog itself is passed to every listener.
 */
package app.live.ui;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.DialogCallback;
import app.zalrevex.DelayedAction;
import app.runtime.AppPaths;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LoginActivity;

public final class DisclaimerDialog extends ImmersiveDialog {
    /**
     * Mode value given to both the scroll view's key listener and the agreement row's click
     * listener.
     */
    public static final int DEFAULT_MODE = 0;
    public final ScrollView scrollView;
    public final LinearLayout agreeRow;
    public final CheckBox agreeCheckBox;
    public final TextView confirmButton;
    public final DialogCallback listener;
    public final LoginActivity activity;
    /**
     * Gates the confirm button through updateConfirmState; it starts false, so a fresh dialog
     * cannot be confirmed.
     */
    public boolean agreed = false;

    public DisclaimerDialog(LoginActivity activity, DialogCallback listener) {
        super(activity, R.style.BaseDialogTv);
        this.activity = activity;
        this.listener = listener;

        setContentView(R.layout.dialog_disclaimer_tv);
        // Back presses and touches outside the window cannot dismiss the dialog, so it closes only
        // through its own buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView message = findViewById(R.id.disclaimerMessage);
        String appName = AppPaths.appName;
        // A null, empty or whitespace-only app name falls back to a fixed default name, so the
        // text never shows a blank or "null" name.
        if (appName == null || appName.trim().isEmpty()) appName = "本软件";
        StringBuilder disclaimerText = ConcatUtils.builder5Strings(
                "用户首次安装或使用本软件之日起协议生效：\n\n" +
                        "特别提示：\n" +
                        "请您在使用", appName, "（下称“本软件”）前，仔细阅读并充分理解本协议。勾选同意协议并点击“同意”，或继续使用本软件，即视为您已阅读并接受本协议。如不同意，请立即停止使用并卸载。\n本软件完全免费，不收取任何费用。\n\n" +
                        "一、软件性质\n" +
                        "1. 本软件是视频播放器空壳，只提供播放界面、播放能力与本地/用户自行配置数据的读取展示功能。\n" +
                        "2. 开发者不提供、不制作、不上传、不存储、不分发任何音视频、直播源、节目单或其他媒体资源。\n" +
                        "3. 软件内出现的全部内容，均来自用户自行搜集、配置、导入或访问的第三方地址，与开发者无关。\n\n" +
                        "二、使用范围\n" +
                        "1. 本软件仅供个人学习、交流与测试，请安装后自行评估是否继续使用。\n" +
                        "2. 禁止将本软件用于商业售卖、收费服务，以及任何违法或侵权用途。\n\n" +
                        "三、禁止事项\n" +
                        "1. 用户须保证自行添加、配置、播放的资源来源合法，并自行承担全部法律责任。\n" +
                        "2. 严禁添加、传播、播放违法违规、淫秽暴力、侵权或未经授权的内容。\n" +
                        "3. 严禁反编译、破解、二次打包后分发，或安装来源不明的篡改版本。\n" +
                        "4. 严禁冒用", appName, "名义建立所谓官方群、公众号、网站进行诈骗、收费等行为。\n\n" +
                        "四、免责条款\n" +
                        "1. 因用户自行配置资源、网络环境、设备兼容性或第三方服务导致的任何损失，开发者不承担责任。\n" +
                        "2. 用户违反法律法规或本协议使用本软件产生的后果，由用户自行承担。\n" +
                        "3. 开发者可适时更新本协议；继续使用即视为接受更新后的内容。\n\n" +
                        "五、其他\n" +
                        "本协议适用中华人民共和国法律。部分条款无效不影响其余条款效力。\n" +
                        "再次声明：")
                .append(appName)
                .append("不提供任何资源，请勿用于违法传播。");
        message.setText(disclaimerText.toString());

        agreeCheckBox = findViewById(R.id.disclaimerAgree);
        confirmButton = findViewById(R.id.disclaimerConfirm);
        TextView showPrivacyButton = findViewById(R.id.disclaimerPrivacyButton);
        agreeRow = findViewById(R.id.disclaimerAgreeRow);
        scrollView = findViewById(R.id.disclaimerScroll);

        // Must run after confirmButton is assigned above. Because agreed is still false here, the
        // button starts disabled, at 0.4 alpha and out of focus order.
        updateConfirmState();

        // The checkbox cannot take clicks or focus itself. Agreement can only be toggled through
        // agreeRow, so D-pad focus lands on the row.
        agreeCheckBox.setClickable(false);
        agreeCheckBox.setFocusable(false);
        agreeCheckBox.setFocusableInTouchMode(false);
        agreeRow.setFocusableInTouchMode(false);

        // 滚动按键
        scrollView.setOnKeyListener(new ScrollKeyListener(this, DEFAULT_MODE));

        agreeRow.setOnClickListener(new AgreementClickListener(this, DEFAULT_MODE));
        agreeRow.setOnKeyListener(new ScrollKeyListener(this, 1));

        showPrivacyButton.setOnClickListener(new AgreementClickListener(this, 1));
        confirmButton.setOnClickListener(new AgreementClickListener(this, 2));
    }

    /**
     * Enabled state, opacity and focusability all follow agreed. Code that changes agreed must
     * call this again, or the button keeps its old look.
     */
    public final void updateConfirmState() {
        confirmButton.setEnabled(agreed);
        confirmButton.setAlpha(agreed ? 1f : 0.4f);
        confirmButton.setFocusable(agreed);
    }

    @Override
    public final void show() {
        // Window and decor view are adjusted only after super.show(), and each is null-checked
        // first.
        super.show();
        if (getWindow() != null) {
            // Sizes the window to its content, overriding the theme's window size.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getWindow().getDecorView() != null) {
                getWindow().getDecorView().setClipToOutline(false);
            }
        }
        if (scrollView != null) {
            // Posting defers the action to a later turn of the UI thread, after show() returns,
            // rather than running it immediately.
            scrollView.post(new DelayedAction(this, 4));
        }
    }
}
