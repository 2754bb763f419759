/*
 * Click handler for DisclaimerDialog buttons. Kind 0 toggles the agree checkbox and refreshes the
 * confirm state. Kind 1 declines by finishing every activity in the task and ending the process.
 * Other kinds confirm, doing nothing until agreed is true, then record consent in Hawk, dismiss,
 * and call initViews on the listener's LoginActivity.
 */
package app.live.ui;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.orhanobut.hawk.Hawk;

public final class AgreementClickListener implements View.OnClickListener {

        public final DisclaimerDialog owner;
        public final int kind;

        public AgreementClickListener(DisclaimerDialog owner, int kind) {
            this.owner = owner;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            DisclaimerDialog d = owner;
            switch (kind) {
                case 0 -> {
                    d.agreed = !d.agreed;
                    d.agreeCheckBox.setChecked(d.agreed);
                    d.updateConfirmState();
                }
                case 1 -> {
                    d.dismiss();
                    d.activity.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                default -> {
                    if (d.agreed) {
                        // Consent is stored before dismiss, so it persists even if initViews
                        // fails.
                        Hawk.put("用户协议已同意", true);
                        d.dismiss();
                        if (d.listener != null) {
                            LoginActivity a = d.listener.activity;
                            a.initViews();
                        }
                    }
                }
            }
        }
    }
