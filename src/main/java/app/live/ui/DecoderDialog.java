/*
 * Decoder picker of the live screen, shown in popupWindow; DispatchTask2 kind 1 closes it when its
 * hide delay runs out.
 */
package app.live.ui;

import android.widget.PopupWindow;

public final class DecoderDialog {
    public PopupWindow popupWindow;

    public DecoderDialog(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
