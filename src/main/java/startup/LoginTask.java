/*
 * LoginActivity's posted steps: kind 0 shows the progress bar while the setup goes on; kind 1 is
 * the fallback that opens the live screen (message 22) if the setup has not done so in time.
 */
package startup;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LoginActivity;

public final class LoginTask implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public LoginTask(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.handler.sendEmptyMessage(22);
        }
    }
}
