/*
 * Routes clicks from script rows and subtitle-model rows to their handling, choosing the action by
 * the type fixed at construction. Types 0, 1 and 2 expect owner to be a FileListAdapter whose host
 * is a ScriptListDialog. Type 0 hands a LaunchTask to kotlin.collections.BackgroundExecutors.execute, type 1 hands it a
 * SwitchTask, and type 2 opens the adapter's shared dialog to confirm deletion. Any other type
 * expects owner to be a ModelListAdapter and extra a MarqueeItemHolder, and clears or selects an ASR
 * model by path.
 */
package app.live.adapter;

import app.asr.AsrModelManager;
import app.live.ui.ImmersiveDialog;
import app.live.ui.ModelDownloadDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.SwitchTask;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import android.view.View;
import android.widget.TextView;

import tasks.LaunchTask;

/**
 * 脚本列表与字幕模型列表的点击监听器。
 * type=0：启动脚本；
 * type=1：提交后台任务处理该脚本；
 * type=2：弹出删除确认对话框；
 * 其他：字幕识别模型条目的选择处理。
 */
public final class ItemClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick; every value other than 0, 1 and 2 falls into the model branch,
     * so the owner and extra casts there must match.
     */
    public final int type;
    public final RecyclerView.Adapter owner;
    public final String path;
    /**
     * Holds the display name String for script rows and a MarqueeItemHolder for model rows; it is
     * cast without a check, so a mismatch throws ClassCastException on click.
     */
    public final Object extra;

    public ItemClickListener2(RecyclerView.Adapter owner, String path, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.path = path;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                FileListAdapter adapter = (FileListAdapter) owner;
                android.app.Dialog dialog = ((ScriptListDialog) adapter.host);
                // Without a context neither the launch task nor a dialog can be built, so the
                // click ends with an error toast.
                android.content.Context ctx = dialog != null ? dialog.getContext() : null;
                if (ctx == null) {
                    ToastUtils.show(1, "无法启动");
                    break;
                }
                kotlin.collections.BackgroundExecutors.execute(new LaunchTask(adapter, (String) extra, ctx, path, 1));
                break;
            }
            case 1: {
                FileListAdapter adapter = (FileListAdapter) owner;
                kotlin.collections.BackgroundExecutors.execute(new SwitchTask(22, adapter, path, (String) extra));
                break;
            }
            case 2: {
                FileListAdapter adapter = (FileListAdapter) owner;
                android.app.Dialog dialog = (ScriptListDialog) adapter.host;
                android.content.Context ctx = dialog != null ? dialog.getContext() : null;
                // Unlike type 0, a missing context here ends the click with no toast.
                if (ctx == null) break;
                // The path is parked on the adapter because the confirm button later reaches
                // FileListAdapter.onClick, which reads and clears pendingPath; a second delete
                // click before confirming replaces it.
                adapter.pendingPath = path;
                // The dialog is built once per adapter and reused, with its content view reset on
                // every click.
                if (adapter.dialog == null) {
                    adapter.dialog = new ImmersiveDialog(ctx, 2131951783);
                }
                adapter.dialog.setContentView(2131623980);
                adapter.dialog.setCanceledOnTouchOutside(true);
                TextView title = (TextView) adapter.dialog.findViewById(R.id.txtTitle);
                TextView msg = (TextView) adapter.dialog.findViewById(R.id.txtMsg);
                TextView confirm = (TextView) adapter.dialog.findViewById(R.id.txtConfirm);
                TextView cancel = (TextView) adapter.dialog.findViewById(R.id.txtCancel);
                title.setText("\u5220\u9664\u63d0\u793a !");
                msg.setText("\u662f\u5426\u5220\u9664 " + ((String) extra) + " ?");
                confirm.setText("\u786e\u5b9a");
                cancel.setText("\u53d6\u6d88");
                cancel.requestFocus();
                // Both buttons go to the adapter's onClick, which tells them apart by view id.
                confirm.setOnClickListener(adapter);
                cancel.setOnClickListener(adapter);
                adapter.dialog.show();
                break;
            }
            default: {
                ModelListAdapter binder = (ModelListAdapter) owner;
                ModelDownloadDialog dialog = binder.dialog;
                if (dialog != null) {
                    AppConfig.getInstance().getClass();
                    boolean hasSelected = Hawk.contains("字幕识别模型");
                    // Clicking the model that is already chosen clears the choice; the contains
                    // check requires a stored selection before the path is compared.
                    if (hasSelected && path.equals(AppConfig.getInstance().getAsrModel())) {
                        AppConfig.getInstance().clearAsrModel();
                        dialog.refreshList();
                        dialog.refreshHost();
                        ToastUtils.show(2, "\u5df2\u53d6\u6d88\u9009\u62e9");
                    } else if (AsrModelManager.isDownloading(path)) {
                        ToastUtils.show(2, "\u6b63\u5728\u4e0b\u8f7d\u2026");
                    } else if (AsrModelManager.isQueued(path)) {
                        ToastUtils.show(2, "\u6392\u961f\u7b49\u5f85\u4e2d\u2026");
                    } else if (!AsrModelManager.isReady(App.instance, path)) {
                        ToastUtils.show(2, "\u8bf7\u5148\u4e0b\u8f7d\u8be5\u6a21\u578b");
                    } else {
                        dialog.selectModel(path);
                    }
                }
                MarqueeItemHolder holder = (MarqueeItemHolder) extra;
                // Posted on every click, even when the binder has no dialog, so the row update
                // runs after this click returns.
                view.post(new SwitchTask(binder, view, holder, 24));
                break;
            }
        }
    }
}
