/*
 * Click listener that opens its LiveSelectPopup's theme picker for mode 0 and the background
 * picker for any other mode.
 */
package app.live.ui;

import android.view.View;

/**
 * Dispatches clicks to the popup according to the mode.
 */
public final class PopupClickListener implements View.OnClickListener {
    public final int mode;
    public final LiveSelectPopup owner;

    public PopupClickListener(LiveSelectPopup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: owner.showThemePicker(); break;
            default: owner.showBackgroundPicker(); break;
        }
    }
}
