/*
 * Maps clicks in a server dialog onto ActionHolder by kind: 0 confirms, 1 dismisses and any other
 * value refreshes.
 */
package app.live.ui;

import android.view.View;

public final class ServerDialogClickListener implements View.OnClickListener {

        public final ActionHolder owner;
        public final int kind;

        public ServerDialogClickListener(ActionHolder owner, int kind) {
            this.owner = owner;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0 -> owner.confirm();
                case 1 -> owner.dismiss();
                default -> owner.refresh();
            }
        }
    }
