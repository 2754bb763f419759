/*
 * Handles D-pad keys in DisclaimerDialog. Kind 0 pages the scroll view's text, and any other kind
 * acts on the agree row and toggles the checkbox. Focus moves down from the end of the text to the
 * row, and up from the row back to the text.
 */
package app.live.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ScrollKeyListener implements View.OnKeyListener {

        public final DisclaimerDialog owner;
        public final int kind;

        public ScrollKeyListener(DisclaimerDialog owner, int kind) {
            this.owner = owner;
            this.kind = kind;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            switch (kind) {
                case 0: { DisclaimerDialog d = owner;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (d.scrollView.canScrollVertically(1)) {
                    // Steps a quarter of the view height but at least 40 pixels, so a 600-pixel
                    // view scrolls 150 and a 100-pixel view scrolls 40.
                    d.scrollView.smoothScrollBy(0, Math.max(40, d.scrollView.getHeight() / 4));
                } else if (d.agreeRow != null) {
                    d.agreeRow.requestFocus();
                } else {
                    // With no agree row the key is left unconsumed for default focus handling.
                    return false;
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && d.scrollView.canScrollVertically(-1)) {
                d.scrollView.smoothScrollBy(0, -Math.max(40, d.scrollView.getHeight() / 4));
                return true;
            }
        }
        return false; }
                default: { DisclaimerDialog d = owner;
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Both down and up events are consumed but only the up event toggles, so one press
            // flips agreement once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                d.agreed = !d.agreed;
                d.agreeCheckBox.setChecked(d.agreed);
                d.updateConfirmState();
            }
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && d.scrollView != null) {
            d.scrollView.requestFocus();
            return true;
        }
        return false; }
            }
        }
    }
