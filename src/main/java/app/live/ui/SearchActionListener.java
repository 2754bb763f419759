/*
 * Runs a bound action when the editor reports action id 6, then hides the soft keyboard, takes
 * focus off the text field and moves focus to a view in the owning dialog.
 */
package app.live.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final InfoDialog dialog;
    public final Runnable action;

    public SearchActionListener(InfoDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.action = runnable;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        InfoDialog owner = this.dialog;
        Dialog dialog = owner;
        owner.getClass();
        // Any other action id returns false so default handling proceeds. The action runs before
        // the keyboard is hidden, and a missing focus target is skipped.
        if (i != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.action.run();
        InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        textView.clearFocus();
        View findViewById = dialog.findViewById(2131428041);
        if (findViewById != null) {
            findViewById.requestFocus();
        }
        return true;
    }
}
