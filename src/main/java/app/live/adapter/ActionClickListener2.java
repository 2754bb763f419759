/*
 * Click handler bound to a file row; its action code picks one of three jobs for the owning
 * FileListAdapter. Code 0 starts a LaunchTask with the row's two strings and the host dialog's
 * context, and code 1 starts a SwitchTask. Any other code opens a delete confirmation dialog whose
 * buttons report back to the adapter, which reads pendingPath to learn the target.
 */
package app.live.adapter;

import app.live.ui.ScriptListDialog;
import app.live.ui.ImmersiveDialog;
import app.live.ui.SwitchTask;
import tasks.LaunchTask;
import app.runtime.ToastUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.R;

public final class ActionClickListener2 implements View.OnClickListener {

    public final FileListAdapter owner;
    public final String text1, text2;
    public final int action;

    public ActionClickListener2(FileListAdapter listener, String file, String folderPath, int type) {
        super();
        action = type;
        owner = listener;
        text1 = file;
        text2 = folderPath;
    }

    @Override
    public void onClick(View v) {
        FileListAdapter fileAdapter;
        switch (action) {
            case 0:
                ScriptListDialog holder = (ScriptListDialog) owner.host;
                // Without a host dialog there is no context to start from, so a toast reports the
                // failure instead.
                Context context = holder != null ? holder.getContext() : null;
                if (context == null) {
                    ToastUtils.show(1, "无法启动");
                } else {
                    fileAdapter = owner;
                    kotlin.collections.BackgroundExecutors.execute(new LaunchTask(fileAdapter, this.text2, context, this.text1, 2));
                }
                break;
            case 1:
                fileAdapter = owner;
                kotlin.collections.BackgroundExecutors.execute(new SwitchTask(23, fileAdapter, this.text1, this.text2));
                break;
            default:
                fileAdapter = owner;
                ScriptListDialog holder1 = (ScriptListDialog) fileAdapter.host;
                Context ctx = holder1 != null ? holder1.getContext() : null;
                if (ctx != null) {
                    // pendingPath must be set before the dialog appears, because the adapter
                    // handles the confirm click, not this listener.
                    fileAdapter.pendingPath = this.text1;
                    if (fileAdapter.dialog == null) {
                        // The dialog is created once per adapter and reused, and its content view
                        // and texts are reset on every open.
                        fileAdapter.dialog = new ImmersiveDialog(ctx, R.style.CustomDialogStyle);
                    }
                    fileAdapter.dialog.setContentView(R.layout.custom_dialog_common);
                    fileAdapter.dialog.setCanceledOnTouchOutside(true);

                    TextView dialogTitle = fileAdapter.dialog.findViewById(R.id.title);
                    TextView dialogMessage = fileAdapter.dialog.findViewById(R.id.message);
                    TextView dialogConfirm = fileAdapter.dialog.findViewById(R.id.btn_ok);
                    TextView dialogCancel = fileAdapter.dialog.findViewById(R.id.btn_cancel);

                    dialogTitle.setText("删除提示 !");
                    dialogMessage.setText("是否删除 " + this.text2 + " ?");
                    dialogConfirm.setText("确定");
                    dialogCancel.setText("取消");

                    // Cancel gets initial focus, so an immediate press of the remote's select key
                    // dismisses the dialog instead of deleting.
                    dialogCancel.requestFocus();
                    dialogConfirm.setOnClickListener(fileAdapter);
                    dialogCancel.setOnClickListener(fileAdapter);

                    fileAdapter.dialog.show();
                }
        }
    }
}
