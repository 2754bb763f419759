/*
 * Dialog that shows crash text. A click on a listened view ends the process, and a long press on
 * tvTips copies the shown text to the clipboard.
 */
package app.live.ui;

import com.github.tvbox.osc.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.runtime.ToastUtils;

public final class CrashLogDialog extends ImmersiveDialog implements View.OnClickListener, View.OnLongClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Exits the VM, then kills the current process id as a second termination step.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Only tvTips copies text, but long presses on any other view are still consumed by
        // returning true.
        if (view.getId() == R.id.tvTips) {
            TextView tvTips = (TextView) view;
            String crashText = tvTips.getText().toString();
            ((ClipboardManager) view.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", crashText));
            ToastUtils.show(0, "崩溃日志已复制到剪贴板");
            return true;
        }
        return true;
    }

    public CrashLogDialog(Context context) {
        super(context, R.style.TV_DIALOG_THEME);
        setContentView(R.layout.dialog_crash_log);
        findViewById(R.id.tvTips).setOnLongClickListener(this);
        findViewById(R.id.kill).setOnClickListener(this);
    }
}
