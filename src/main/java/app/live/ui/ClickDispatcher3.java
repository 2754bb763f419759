/*
 * Click handler of the appearance dialog's two colour buttons: kind 0 opens the theme colour
 * picker, kind 1 the background scheme picker.
 */
package app.live.ui;

import android.view.View;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final LiveSelectPopup owner;
    public final int kind;

    public ClickDispatcher3(LiveSelectPopup owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            owner.showThemePicker();
        } else {
            owner.showBackgroundPicker();
        }
    }
}
