/*
 * Carries LoginActivity's startup on: given to the disclaimer dialog, whose confirm button sets up
 * the views through it, and observing AppState.loginState, where false (not ready) starts the
 * preparation and true opens the live screen with message 22.
 */
package app.callback;

import androidx.lifecycle.Observer;

import com.github.tvbox.osc.ui.activity.LoginActivity;

public final class DialogCallback implements Observer<Boolean> {
    public final LoginActivity activity;

    public DialogCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean ready) {
        if (Boolean.TRUE.equals(ready)) {
            activity.handler.sendEmptyMessage(22);
        } else if (Boolean.FALSE.equals(ready)) {
            activity.prepareFiles();
        }
    }
}
