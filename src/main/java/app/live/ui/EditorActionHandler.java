/*
 * Handles the keyboard submit action for two fields of the script debug dialog. Mode 0 serves the
 * path input: it hides the keyboard and loads the file only when the path is not empty. Any other
 * mode hides the keyboard and schedules a scroll. Both return true only for a key that
 * isScriptDebugDialog.isSubmitKey accepts, which consumes the event.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int mode;
    public final ScriptDebugDialog owner;

    public EditorActionHandler(ScriptDebugDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0: {
                ScriptDebugDialog owner = this.owner;
                boolean res = false;
                if (ScriptDebugDialog.isSubmitKey(actionId, event)) {
                    owner.hideKeyboard(v);
                    // The null check on getText() keeps readEditText from being called on a
                    // missing Editable, and an empty path skips loadFile.
                    String urlStr = owner.pathInput.getText() != null ? ConcatUtils.readEditText(owner.pathInput) : "";
                    if (!TextUtils.isEmpty(urlStr)) {
                        owner.loadFile();
                    }
                    // The action is consumed even when the path is empty, so the keyboard stays
                    // hidden and no default editor action runs.
                    res = true;
                }
                return res;
            }
            default: {
                ScriptDebugDialog owner = this.owner;
                boolean res = false;
                if (ScriptDebugDialog.isSubmitKey(actionId, event)) {
                    owner.hideKeyboard(v);
                    owner.scheduleScroll();
                    res = true;
                }
                // For keys other than submit it returns false, so the system's default editor
                // handling still applies.
                return res;
            }
        }
    }
}
