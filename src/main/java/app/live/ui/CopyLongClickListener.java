/*
 * Long-click handler shared by two owners, chosen by kind. Kinds 0 and 1 reset a PlayerInfoPanel's
 * deIndex or scIndex to -1 and redraw the matching value view from the payload String array
 * through setCyclingText. Any other kind treats the payload as a model id and copies that ASR
 * model's download URL to the clipboard. source and payload are untyped and cast by kind, so a
 * caller must pair them correctly. The handler always returns true, which consumes the long press.
 */
package app.live.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import app.asr.AsrModelCatalog;
import app.asr.ModelInfo;
import app.live.adapter.ModelListAdapter;
import app.runtime.ToastUtils;

import java.io.Serializable;

public final class CopyLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object source;
    public final Serializable payload;

    public CopyLongClickListener(
            Object source,
            Serializable payload,
            int kind
    ) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                // Passing -1 both to the field and to setCyclingText keeps the stored index and
                // the displayed text in step.
                PlayerInfoPanel panel = (PlayerInfoPanel) source;
                panel.deIndex = -1;
                PlayerInfoPanel.setCyclingText(panel.deValueView, (String[]) payload, -1);
                break;
            }
            case 1: {
                PlayerInfoPanel panel = (PlayerInfoPanel) source;
                panel.scIndex = -1;
                PlayerInfoPanel.setCyclingText(panel.scValueView, (String[]) payload, -1);
                break;
            }
            default: {
                // Nothing happens when the adapter has no owner dialog; an unknown model id and an
                // empty URL lead to the same "no download address" toast.
                ModelListAdapter adapter = (ModelListAdapter) source;
                ModelDownloadDialog dialog = adapter.dialog;
                if (dialog != null) {
                    ModelInfo model = AsrModelCatalog.findModel((String) payload);
                    String downloadUrl = model == null ? "" : model.url;
                    if (TextUtils.isEmpty(downloadUrl)) {
                        ToastUtils.show(2, "这个模型没有下载地址");
                    } else {
                        // The clipboard service is taken from the dialog's activity, and a missing
                        // service is reported by a toast instead of copying.
                        ClipboardManager clipboard = (ClipboardManager) dialog.activity.getSystemService("clipboard");
                        if (clipboard == null) {
                            ToastUtils.show(2, "无法写入剪贴板");
                        } else {
                            clipboard.setPrimaryClip(ClipData.newPlainText("asr-model-url", downloadUrl));
                            ToastUtils.show(2, "已复制下载链接");
                        }
                    }
                }
                break;
            }
        }
        return true;
    }
}
