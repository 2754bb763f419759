/*
 * Handles the two buttons on a model row inside a download dialog. Type 0 works as a toggle: it
 * cancels a running or queued download, deselects the model already chosen for subtitles, selects
 * a ready model, or queues a missing one. Any other type asks before deleting. It refuses while a
 * download is active or the model is not ready; otherwise it stores the model on the dialog and
 * shows a confirm box whose two buttons both report to that dialog's own click handler.
 */
package app.live.adapter;

import app.live.ui.ModelDownloadDialog;
import app.live.ui.ImmersiveDialog;
import app.asr.AsrModelManager;
import app.asr.ModelFiles;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects, deselects, cancels or downloads; every other value is treated as delete.
     */
    public final int actionType;
    public final ModelListAdapter host;
    public final String path;

    public ActionClickListener(ModelListAdapter dialog, String modelKey, int type) {
        this.actionType = type;
        this.host = dialog;
        this.path = modelKey;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ModelDownloadDialog list = host.dialog;
                // Without an open model dialog the click does nothing.
                if (list == null) break;
                String key = path;
                if (AsrModelManager.isDownloading(key) || AsrModelManager.isQueued(key)) {
                    list.toggleCancel(key);
                    return;
                }
                // Repeats the check above; never true here.
                if (AsrModelManager.isDownloading(key) || AsrModelManager.isQueued(key)) {
                    list.toggleCancel(key);
                    return;
                }
                // A ready model is either deselected or made current; anything not ready is
                // enqueued for download.
                if (AsrModelManager.isReady(App.instance, key)) {
                    AppConfig.getInstance();
                    // Clicking the model already in use deselects it.
                    if (Hawk.contains("字幕识别模型") && key.equals(AppConfig.getInstance().getAsrModel())) {
                        AppConfig.getInstance().clearAsrModel();
                        // After the setting is cleared, DebugState.reset is called, then both the
                        // list and its host are redrawn so the old selection disappears.
                        DebugState.reset();
                        list.refreshList();
                        list.refreshHost();
                        ToastUtils.show(2, "已取消使用");
                    } else {
                        list.selectModel(key);
                    }
                } else {
                    list.enqueueModel(key);
                }
                break;
            default:
                ModelDownloadDialog delete = host.dialog;
                if (delete == null) break;
                String item = path;
                if (AsrModelManager.isDownloading(item) || AsrModelManager.isQueued(item)) {
                    ToastUtils.show(2, "正在下载/排队，请先取消");
                    return;
                }
                if (!AsrModelManager.isReady(App.instance, item)) {
                    ToastUtils.show(2, "尚未下载");
                    return;
                }
                // Stored on the dialog before the box is shown, because the confirm and cancel
                // buttons call back only into that dialog.
                delete.pendingModel = item;
                // The confirm box is created once and reused; its content view, texts and
                // listeners are set again on every click.
                if (delete.parentDialog == null) {
                    ImmersiveDialog dialog = new ImmersiveDialog(delete.activity, R.style.MyImmersiveDialog);
                    delete.parentDialog = dialog;
                }
                delete.parentDialog.setContentView(R.layout.dialog_common);
                delete.parentDialog.setCanceledOnTouchOutside(true);
                TextView textView = (TextView) delete.parentDialog.findViewById(R.id.dialog_common_tip_name);
                TextView contentView = (TextView) delete.parentDialog.findViewById(R.id.dialog_common_tip);
                TextView confirmButton = (TextView) delete.parentDialog.findViewById(R.id.dialog_common_confirm);
                TextView cancelButton = (TextView) delete.parentDialog.findViewById(R.id.dialog_common_cancel);
                textView.setText("删除提示 !");
                contentView.setText("是否删除 " + ModelFiles.getModelDisplayName(item) + " ?");
                confirmButton.setText("确定");
                cancelButton.setText("取消");
                // Focus starts on cancel, so pressing select right away does not confirm the
                // delete.
                cancelButton.requestFocus();
                confirmButton.setOnClickListener(delete);
                cancelButton.setOnClickListener(delete);
                delete.parentDialog.show();
        }
    }
}
