/*
 * Click handler for a translation settings dialog held as a FocusHolder. Mode 0 closes the dialog
 * without saving. Any other mode reads every input field, fills in defaults, saves the values and
 * then closes the dialog. Most values go straight to Hawk under fixed keys; the base URL and the
 * translate option go through AppConfig setters instead.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;

import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.orhanobut.hawk.Hawk;

public final class TranslateConfigClickListener implements View.OnClickListener {
    public final int mode; public final FocusHolder dialog;
    public TranslateConfigClickListener(FocusHolder dialog, int mode) { this.mode = mode; this.dialog = dialog; }
    @Override public final void onClick(View view) {
        switch (this.mode) {
            case 0: this.dialog.dismiss(); return;
            default:
                FocusHolder f = this.dialog;
                f.getClass();
                AppConfig.getInstance().getClass();
                // An empty base URL, model or whisper model falls back to a built-in default. The
                // key and id fields have no default and are saved as empty strings when null.
                String baseUrl = FocusHolder.readText(f.baseUrlInput); if (TextUtils.isEmpty(baseUrl)) baseUrl = "https://api.deepseek.com/v1";
                String apiKey = FocusHolder.readText(f.apiKeyInput);
                String modelName = FocusHolder.readText(f.modelInput); if (TextUtils.isEmpty(modelName)) modelName = "deepseek-flash";
                String whisperModel = FocusHolder.readText(f.whisperModelInput); if (TextUtils.isEmpty(whisperModel)) whisperModel = "whisper-1";
                AppConfig.setSubtitleLlmBaseUrl(baseUrl);
                Hawk.put("字幕大模型密钥", apiKey == null ? "" : apiKey.trim());
                String model = modelName == null ? "" : modelName.trim();
                // Defaults are checked twice. A model made only of spaces passes the isEmpty test
                // above, trims to empty here and gets the default again. The base URL is never
                // trimmed in this method.
                Hawk.put("字幕大模型型号", !TextUtils.isEmpty(model) ? model : "deepseek-flash");
                String whisper = whisperModel == null ? "" : whisperModel.trim();
                Hawk.put("字幕Whisper型号", !TextUtils.isEmpty(whisper) ? whisper : "whisper-1");
                String tencentId = FocusHolder.readText(f.tencentSecretIdInput);
                Hawk.put("字幕腾讯SecretId", tencentId == null ? "" : tencentId.trim());
                String tencentKey = FocusHolder.readText(f.tencentSecretKeyInput);
                Hawk.put("字幕腾讯SecretKey", tencentKey == null ? "" : tencentKey.trim());
                String baiduAppId = FocusHolder.readText(f.baiduAppIdInput);
                Hawk.put("字幕百度AppId", baiduAppId == null ? "" : baiduAppId.trim());
                String baiduKey = FocusHolder.readText(f.baiduSecretKeyInput);
                Hawk.put("字幕百度SecretKey", baiduKey == null ? "" : baiduKey.trim());
                // The translate option is passed on exactly as read, with no trimming and no
                // default.
                AppConfig.setSubtitleMtranUrl(FocusHolder.readText(f.translateOptionInput));
                String mtranToken = FocusHolder.readText(f.mtranTokenInput);
                Hawk.put("字幕MTranToken", mtranToken == null ? "" : mtranToken.trim());
                ToastUtils.show(0, "翻译引擎配置已保存");
                f.dismiss();
        }
    }
}
