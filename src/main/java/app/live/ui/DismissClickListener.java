/*
 * Dismisses the given ImmersiveDialog on click. Every index, including values outside 0 to 2, takes the
 * same dismiss path, so index never changes the outcome.
 */
package app.live.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int index;
    public final ImmersiveDialog dialog;

    public DismissClickListener(ImmersiveDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
