/*
 * Exit dialog for the live player. The kill button finishes the activity and ends the process. The
 * show button works only in landscape: it closes overlays, opens menu 1 on the shared action
 * target and dismisses this dialog.
 */
package app.live.ui;

import android.view.View;

import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class LiveExitDialog extends ImmersiveDialog implements View.OnClickListener {

    public LivePlayActivity activity;

    public LiveExitDialog(LivePlayActivity activity) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        setContentView(R.layout.dialog_live_exit);
        findViewById(R.id.kill).setOnClickListener(this);
        findViewById(R.id.show).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        LivePlayActivity activity = this.activity;
        // finish is skipped for a null activity, but System.exit(0) runs in either case and
        // terminates the whole process.
        if (v.getId() == R.id.kill) {
            if (activity != null) activity.finish();

            System.exit(0);
        } else if (v.getId() == R.id.show) {
            // This branch requires activity to be set.
            if (!activity.isLandscape()) {
                ToastUtils.show(2, "竖屏模式不允许此操作");
            } else {
                activity.closeOverlays();
                LivePlayActivity.actionTarget.showMenu(1);
                dismiss();
            }
        }
    }
}
