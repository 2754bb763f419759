/*
 * Settings dialog for the in-app web player that shows and changes resolution, browser identity
 * preset, image loading, resource blocking, the rules file path, layer acceleration and a custom
 * user agent. refreshViews fills every label from AppConfig and WebViewBlockRules. onClick first
 * commits the two text inputs, then applies the action picked by the clicked view id: it writes
 * the new value through Hawk and updates that label and a toast. Cycling options wrap with a
 * modulo, so repeated clicks step through a fixed string array from PhpRuntimeUtils and start
 * over.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import app.log.X5WebViewManager;
import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;
import app.runtime.WebViewBlockRules;

import xyz.doikki.videoplayer.util.PlayerUtils;

public final class InfoDialog extends ImmersiveDialog implements View.OnClickListener {
    public TextView resolutionText;
    public TextView browserIdText;
    public TextView imageLoadText;
    public TextView adBlockText;
    public EditText ruleInput;
    public TextView ruleStatusText;
    public TextView layerAccelText;
    public TextView clearText;
    public EditText userAgentInput;

    /**
     * Binds the labels and the two inputs, routes the rows and rule buttons to onClick, saves an
     * input when its keyboard action is done, and fills every label from the stored settings.
     */
    public InfoDialog(Context context) {
        super(context, R.style.LiveDialog);
        setContentView(R.layout.dialog_web_settings);
        setCanceledOnTouchOutside(true);
        resolutionText = findViewById(R.id.webResolutionText);
        browserIdText = findViewById(R.id.webBrowserIdText);
        imageLoadText = findViewById(R.id.webImageLoadText);
        adBlockText = findViewById(R.id.webAdBlockText);
        ruleInput = findViewById(R.id.webRuleInput);
        ruleStatusText = findViewById(R.id.webRuleStatus);
        layerAccelText = findViewById(R.id.webLayerAccelText);
        clearText = findViewById(R.id.webClearText);
        userAgentInput = findViewById(R.id.webUserAgentInput);
        int[] ids = {R.id.scycql, R.id.browserId, R.id.wywjtp, R.id.wyplgz, R.id.or_select, R.id.or_rules, R.id.twcql, R.id.wycqhc};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        ruleInput.setOnEditorActionListener(new SearchActionListener(this, this::saveRules));
        userAgentInput.setOnEditorActionListener(new SearchActionListener(this, this::saveUserAgent));
        refreshViews();
        setOnShowListener(new DialogShowListener(this, 14));
        setOnDismissListener(new DismissListener(this, 3));
    }

    /**
     * Commits the rules-path input. Empty text stays empty and clears the path; non-empty text
     * goes through X5WebViewManager.normalizePath. The stored path is rewritten only when the
     * result differs from the stored value with its surrounding whitespace trimmed. Both branches
     * end in refreshRuleViews, so the field and status always show what is actually stored.
     */
    public final void saveRules() {
        EditText editText = this.ruleInput;
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // A null Editable is treated as empty input rather than passed to readEditText.
        String readEditText = text == null ? "" : ConcatUtils.readEditText(editText);
        if (!TextUtils.isEmpty(readEditText)) {
            readEditText = X5WebViewManager.normalizePath(readEditText);
        }
        String storedPath = WebViewBlockRules.readStoredPath();
        if (TextUtils.equals(readEditText, storedPath != null ? storedPath.trim() : "")) {
            refreshRuleViews();
        } else {
            WebViewBlockRules.setRulesPath(readEditText);
            refreshRuleViews();
        }
    }

    /**
     * Stores the trimmed user agent text. Blank input is saved as an empty string instead of being
     * skipped.
     */
    public final void saveUserAgent() {
        EditText editText = this.userAgentInput;
        if (editText == null) {
            return;
        }
        AppConfig.getInstance();
        String userAgent = editText.getText().toString();
        Hawk.put("网页自定义UA", userAgent == null ? "" : userAgent.trim());
    }

    /**
     * Recreates the default rules file first, then mirrors the stored path into the input and the
     * rule summary into the status text.
     */
    public final void refreshRuleViews() {
        WebViewBlockRules.writeDefaultFile();
        EditText editText = this.ruleInput;
        // The input is overwritten only when it lacks focus, so text the user is still typing is
        // not replaced mid-edit.
        if (editText != null && !editText.hasFocus()) {
            this.ruleInput.setText(WebViewBlockRules.readStoredPath());
        }
        TextView textView = this.ruleStatusText;
        if (textView != null) {
            textView.setText(WebViewBlockRules.describeRules());
        }
    }

    /**
     * Resolution and browser indices outside 0..3, and layer acceleration outside 0..2, fall back
     * to the first string; for example, a stored resolution of 7 shows RESOLUTIONS[0].
     * resolutionText, browserIdText and imageLoadText are used without a null check, so they must
     * be assigned before this runs.
     */
    public final void refreshViews() {
        int v0 = AppConfig.getInstance().getWebResolution();
        String[] strArr = PhpRuntimeUtils.RESOLUTIONS;
        this.resolutionText.setText((v0 < 0 || v0 >= 4) ? strArr[0] : strArr[v0]);
        int w0 = AppConfig.getInstance().getBrowserUaIndex();
        String[] strArr2 = PhpRuntimeUtils.blankStrings;
        this.browserIdText.setText((w0 < 0 || w0 >= 4) ? strArr2[0] : strArr2[w0]);
        this.imageLoadText.setText(AppConfig.getInstance().isWebImageLoadEnabled() ? "开" : "关");
        TextView textView = this.adBlockText;
        if (textView != null) {
            textView.setText(WebViewBlockRules.isEnabled() ? "开" : "关");
        }
        refreshRuleViews();
        TextView textView2 = this.layerAccelText;
        if (textView2 != null) {
            int u0 = AppConfig.getInstance().getLayerAcceleration();
            String[] strArr3 = PhpRuntimeUtils.envValues;
            textView2.setText((u0 < 0 || u0 >= 3) ? strArr3[0] : strArr3[u0]);
        }
        EditText editText = this.userAgentInput;
        if (editText != null) {
            editText.setText(AppConfig.getInstance().getCustomUserAgent());
        }
    }

    /**
     * Both inputs are saved before the id is checked, so any click in the dialog persists pending
     * edits, including clicks on views that match no branch.
     */
    @Override
    public final void onClick(View view) {
        String str;
        String str2;
        String str3;
        saveUserAgent();
        saveRules();
        int id = view.getId();
        AppConfig config = AppConfig.getInstance();
        if (id == R.id.scycql) {
            // The resolution index wraps through 0..3; a current value of 3 gives (3+1)%4 = 0.
            // AppConfig.reload is called before the new value is written.
            int v0 = (config.getWebResolution() + 1) % 4;
            config.reload();
            Hawk.put("网页分辨率", (v0 < 0 || v0 > 3) ? 1 : v0);
            TextView textView = this.resolutionText;
            String[] strArr = PhpRuntimeUtils.RESOLUTIONS;
            if (v0 < 0 || v0 >= 4) {
                v0 = 0;
            }
            textView.setText(strArr[v0]);
            String[] strArr2 = PhpRuntimeUtils.RESOLUTIONS;
            if (v0 < 0 || v0 >= 4) {
                v0 = 0;
            }
            ToastUtils.show(2, "网页分辨率：" + strArr2[v0]);
        } else if (id == R.id.browserId) {
            // The browser preset index wraps the same way. The toast adds a note whenever the
            // configured custom user agent is non-empty.
            int w0 = (config.getBrowserUaIndex() + 1) % 4;
            Hawk.put("网页浏览器标识", (w0 < 0 || w0 > 3) ? 0 : w0);
            this.browserIdText.setText(PhpRuntimeUtils.blankStrings[(w0 < 0 || w0 >= 4) ? 0 : w0]);
            String str4 = "预设 UA：" + PhpRuntimeUtils.blankStrings[(w0 < 0 || w0 >= 4) ? 0 : w0];
            if (!TextUtils.isEmpty(config.getCustomUserAgent())) {
                str4 = androidx.activity.result.ResultUtils.joinStrings(str4, "（当前仍用自定义 UA）");
            }
            ToastUtils.show(2, str4);
        } else if (id == R.id.wywjtp) {
            // This is a plain boolean flip. Label and toast show the new state, so an old value of
            // true produces the off label.
            boolean loadImages = config.isWebImageLoadEnabled();
            Hawk.put("网页加载图片", !loadImages);
            TextView textView2 = this.imageLoadText;
            if (loadImages) {
                str3 = "关";
            } else {
                str3 = "开";
            }
            textView2.setText(str3);
            if (!loadImages) {
                ToastUtils.show(2, "已开启加载网页图片");
            } else {
                ToastUtils.show(2, "已关闭加载网页图片");
            }
        } else if (id == R.id.wyplgz) {
            // The flag is flipped first. Then the default file is rewritten, lastLoadTime is
            // zeroed and reloadRules(true) runs, all before the label and toast are updated.
            boolean isEnabled = WebViewBlockRules.isEnabled();
            Hawk.put("网页屏蔽规则", !isEnabled);
            WebViewBlockRules.writeDefaultFile();
            WebViewBlockRules.lastLoadTime = 0;
            WebViewBlockRules.reloadRules(true);
            TextView textView3 = this.adBlockText;
            if (textView3 != null) {
                if (isEnabled) {
                    str2 = "关";
                } else {
                    str2 = "开";
                }
                textView3.setText(str2);
            }
            if (!isEnabled) {
                ToastUtils.show(2, "已开启屏蔽\n规则：" + WebViewBlockRules.resolvePath());
            } else {
                ToastUtils.show(2, "已关闭屏蔽无关资源");
            }
        } else if (id == R.id.or_select) {
            // The file picker needs an Activity found from the dialog's context. Request code 1022
            // is what the result handler has to match. LivePlayActivity gets the bare GET_CONTENT
            // intent through its own launchForResult; any other activity gets a chooser.
            Activity scanForActivity = PlayerUtils.scanForActivity(getContext());
            if (scanForActivity == null) {
                ToastUtils.show(2, "打开文件管理器失败");
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("*/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    if (scanForActivity instanceof LivePlayActivity) {
                        ((LivePlayActivity) scanForActivity).launchForResult(1022, intent);
                    } else {
                        scanForActivity.startActivityForResult(Intent.createChooser(intent, "选择屏蔽规则"), 1022);
                    }
                } catch (Exception e2) {
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e2, new StringBuilder("打开文件管理器失败："), 2);
                }
            }
        } else if (id == R.id.or_rules) {
            // Clears the stored path, recreates the default file and empties the input before
            // refreshing, so the field and status show the reset state. The toast names the
            // default path, or a fixed relative name when getDefaultRulesPath returns empty.
            WebViewBlockRules.setRulesPath("");
            WebViewBlockRules.writeDefaultFile();
            EditText editText = this.ruleInput;
            if (editText != null) {
                editText.setText("");
            }
            refreshRuleViews();
            String defaultRulesPath = WebViewBlockRules.getDefaultRulesPath();
            StringBuilder sb = new StringBuilder("已恢复默认规则文件：\n");
            if (TextUtils.isEmpty(defaultRulesPath)) {
                str = "webviewJscode/webview_block.txt";
            } else {
                str = defaultRulesPath;
            }
            sb.append(str);
            ToastUtils.show(2, sb.toString());
        } else if (id == R.id.twcql) {
            // Layer acceleration cycles through three values; 2 becomes (2+1)%3 = 0. The toast
            // says the change applies from the next web playback.
            int u0 = (config.getLayerAcceleration() + 1) % 3;
            Hawk.put("网页图层加速", (u0 < 0 || u0 > 2) ? 0 : u0);
            TextView textView4 = this.layerAccelText;
            String[] strArr3 = PhpRuntimeUtils.envValues;
            if (u0 < 0 || u0 >= 3) {
                u0 = 0;
            }
            if (textView4 != null) {
                textView4.setText(strArr3[u0]);
            }
            String[] strArr4 = PhpRuntimeUtils.envValues;
            if (u0 < 0 || u0 >= 3) {
                u0 = 0;
            }
            ToastUtils.show(2, "图层加速：" + strArr4[u0] + "（下次网页播放生效）");
        } else if (id == R.id.wycqhc) {
            // The application context is taken before the work is handed to BackgroundExecutors.execute inside a
            // DialogCallback. The progress toast is shown first.
            Context applicationContext = getContext().getApplicationContext();
            ToastUtils.show(2, "正在清理…");
            kotlin.collections.BackgroundExecutors.execute(new DialogCallback(this, applicationContext, 0));
        }
    }
}
