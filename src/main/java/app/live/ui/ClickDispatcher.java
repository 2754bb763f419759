/*
 * Click handler for the address dialog's buttons. Kinds 0 to 3 switch the dialog to that type and
 * any other kind opens an empty editor. The clicked view is then passed to postToView in every
 * case.
 */
package app.live.ui;

import android.view.View;

// 按 kind 分派的 OnClickListener
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final LiveAddressDialog owner;

    public ClickDispatcher(LiveAddressDialog owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> { var dialog = owner; dialog.setType(0); dialog.postToView(v); }
            case 1 -> { var dialog = owner; dialog.setType(1); dialog.postToView(v); }
            case 2 -> { var dialog = owner; dialog.setType(2); dialog.postToView(v); }
            case 3 -> { var dialog = owner; dialog.setType(3); dialog.postToView(v); }
            // A null argument is what opens the editor with nothing preloaded.
            default -> { var dialog = owner; dialog.showEditor(null); dialog.postToView(v); }
        }
    }
}
