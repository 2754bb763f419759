/*
 * The two buttons under the speech-model list. Kind 0 deletes the model now chosen for subtitles,
 * through the same confirm box as a row's delete button. Kind 1 deletes every other downloaded
 * model that is not downloading, then redraws the list and the subtitle settings.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.ModelInfo;
import app.live.adapter.ActionClickListener;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.base.App;

public final class ModelButtonClickListener implements View.OnClickListener {
    public final ModelDownloadDialog dialog;
    public final int kind;

    public ModelButtonClickListener(ModelDownloadDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        String current = AppConfig.getInstance().getAsrModel();
        if (kind == 0) {
            if (TextUtils.isEmpty(current)) {
                ToastUtils.show(2, "当前未选择模型");
                return;
            }
            new ActionClickListener(dialog.modelAdapter, current, 1).onClick(v);
            return;
        }
        int deleted = 0;
        for (ModelInfo model : AsrModelCatalog.getAllModels()) {
            String id = model.id;
            if (id.equals(current) || AsrModelManager.isDownloading(id) || AsrModelManager.isQueued(id)
                    || !AsrModelManager.isReady(App.instance, id)) {
                continue;
            }
            try {
                AsrModelManager.deleteModel(App.instance, id);
                deleted++;
            } catch (IllegalStateException e) {
                ToastUtils.show(2, e.getMessage());
            }
        }
        dialog.refreshList();
        dialog.refreshHost();
        ToastUtils.show(0, deleted == 0 ? "没有可清理的模型" : "已删除 " + deleted + " 个未使用的模型");
    }
}
