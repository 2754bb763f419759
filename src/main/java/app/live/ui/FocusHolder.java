/*
 * Configuration dialog of the subtitle translation engines, opened from the subtitle settings:
 * the large-model API (base URL, key, model, Whisper model), Tencent (SecretId/SecretKey), Baidu
 * (AppId/SecretKey) and MTran (URL, token). The fields are filled from the stored values; the
 * complete button saves them through TranslateConfigClickListener mode 1 and the cancel button
 * closes without saving. page is the section of the engine now chosen (0 large model, 1 Tencent,
 * 2 Baidu, 3 MTran), and the dialog opens with the focus in that section. The field with the focus
 * is framed in the theme colour (refreshFocus).
 */
package app.live.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.runtime.AppConfig;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

public final class FocusHolder extends ImmersiveDialog {
    public final LivePlayActivity activity;
    public final EditText baseUrlInput;
    public final EditText apiKeyInput;
    public final EditText modelInput;
    public final EditText whisperModelInput;
    public final EditText tencentSecretIdInput;
    public final EditText tencentSecretKeyInput;
    public final EditText baiduAppIdInput;
    public final EditText baiduSecretKeyInput;
    public final EditText translateOptionInput;
    public final EditText mtranTokenInput;
    public final int page;
    public final View mainFocus;
    public final View page1Focus;
    public final View page2Focus;
    public final View page3Focus;
    private final LinearLayout form;
    private final float density;

    public FocusHolder(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        setCanceledOnTouchOutside(true);
        density = activity.getResources().getDisplayMetrics().density;
        form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        form.setPadding(pad, pad, pad, pad);
        form.setBackgroundColor(0xEE202020);

        addHeader("大模型翻译");
        baseUrlInput = addField("接口地址", AppConfig.getSubtitleLlmBaseUrl(), "https://api.deepseek.com/v1");
        apiKeyInput = addField("密钥", Hawk.get("字幕大模型密钥", ""), null);
        modelInput = addField("模型", AppConfig.getSubtitleLlmModel(), "deepseek-flash");
        whisperModelInput = addField("Whisper 模型", Hawk.get("字幕Whisper型号", "whisper-1"), "whisper-1");
        addHeader("腾讯翻译");
        tencentSecretIdInput = addField("SecretId", Hawk.get("字幕腾讯SecretId", ""), null);
        tencentSecretKeyInput = addField("SecretKey", Hawk.get("字幕腾讯SecretKey", ""), null);
        addHeader("百度翻译");
        baiduAppIdInput = addField("AppId", Hawk.get("字幕百度AppId", ""), null);
        baiduSecretKeyInput = addField("SecretKey", Hawk.get("字幕百度SecretKey", ""), null);
        addHeader("MTran");
        translateOptionInput = addField("服务地址", AppConfig.getSubtitleMtranUrl(), null);
        mtranTokenInput = addField("Token", Hawk.get("字幕MTranToken", ""), null);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(android.view.Gravity.END);
        TextView cancel = addButton(buttons, R.id.btn_cancel, "取消");
        TextView complete = addButton(buttons, R.id.completeButton, "完成");
        cancel.setOnClickListener(new TranslateConfigClickListener(this, 0));
        complete.setOnClickListener(new TranslateConfigClickListener(this, 1));
        form.addView(buttons);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        setContentView(scroll, new ViewGroup.LayoutParams(dp(520), ViewGroup.LayoutParams.WRAP_CONTENT));

        int engine = AppConfig.getInstance().getTranslationEngine();
        page = engine == 5 ? 1 : (engine == 6 ? 2 : (engine == 7 ? 3 : 0));
        mainFocus = baseUrlInput;
        page1Focus = tencentSecretIdInput;
        page2Focus = baiduAppIdInput;
        page3Focus = translateOptionInput;
        refreshFocus();
        setOnShowListener(new DialogShowListener(this, 12));
    }

    /** The field's text, or null when there is no field. */
    public static String readText(EditText field) {
        return field == null || field.getText() == null ? null : field.getText().toString();
    }

    /** Frames the field that has the focus in the theme colour and the others in grey. */
    public final void refreshFocus() {
        int accent = activity.getThemeColor();
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof EditText) {
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(5));
                bg.setColor(0x1AFFFFFF);
                bg.setStroke(dp(1), child.isFocused() ? accent : 0x55FFFFFF);
                child.setBackground(bg);
            }
        }
    }

    private void addHeader(String text) {
        TextView header = new TextView(activity);
        header.setText(text);
        header.setTextColor(activity.getThemeColor());
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.setPadding(0, dp(10), 0, dp(4));
        form.addView(header);
    }

    private EditText addField(String label, String value, String hint) {
        TextView title = new TextView(activity);
        title.setText(label);
        title.setTextColor(Color.LTGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        form.addView(title);
        EditText field = new EditText(activity);
        field.setId(View.generateViewId());
        field.setSingleLine(true);
        field.setTextColor(Color.WHITE);
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        field.setPadding(dp(8), dp(6), dp(8), dp(6));
        field.setText(value);
        if (hint != null) {
            field.setHint(hint);
        }
        field.setOnFocusChangeListener(new FocusListener(this, 5));
        field.setOnEditorActionListener(new EditorActionListener(this, 9));
        form.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    private TextView addButton(LinearLayout row, int id, String text) {
        TextView button = new TextView(activity);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(18), dp(8), dp(18), dp(8));
        button.setFocusable(true);
        button.setClickable(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        lp.leftMargin = dp(8);
        row.addView(button, lp);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }
}
