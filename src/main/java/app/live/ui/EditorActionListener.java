/*
 * Editor-action listener shared by several dialogs' text fields; state decides which owner the
 * target is cast to and how the action is handled. States 0 to 3 and the default react only to
 * IME_ACTION_DONE (6). They hide the soft keyboard, clear focus from the field and move focus to a
 * view of the owner. States 4 to 7 also accept NEXT (5) and GO (2), and only hide the keyboard and
 * clear focus. State 8 works on an EditText target directly and also reacts to an Enter key-down.
 * Returning true consumes the action; false leaves it to default handling.
 */
package app.live.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int state;
    /**
     * Holds a dialog or an EditText. The cast in each case must match the state passed in, or the
     * first action throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public EditorActionListener(KeyEvent.Callback target, int state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.state) {
            case 0:
                boolean handled = false;
                PlayerSettingsDialog dialog = (PlayerSettingsDialog) this.target;
                // The keyboard is hidden using the field's window token. The field then loses
                // focus, and the dialog's view with a fixed id takes focus if it exists.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) dialog.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    // 移动焦点到保存按钮
                    View saveTarget = dialog.findViewById(R.id.save);
                    if (saveTarget != null) {
                        saveTarget.requestFocus();
                    }
                    handled = true;
                }
                return handled;
            case 1:
                // handled is reused from case 0, because all switch cases share one scope; it is
                // reassigned here, not redeclared.
                handled = false;
                FccSettingsDialog target1 = (FccSettingsDialog) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm2 = (InputMethodManager) target1.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm2 != null) {
                        imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    // 移动焦点到按钮
                    View saveTarget2 = target1.findViewById(R.id.dlg_fcc_save);
                    if (saveTarget2 != null) {
                        saveTarget2.requestFocus();
                    }
                    handled = true;
                }
                return handled;
            case 2:
                handled = false;
                PlayerSettingsDialog3 target2 = (PlayerSettingsDialog3) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm3 = (InputMethodManager) target2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // This case also tolerates a null TextView before hiding the keyboard and
                    // clearing focus.
                    if (imm3 != null && v != null) {
                        imm3.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if (v != null) {
                        v.clearFocus();
                    }
                    // 移动焦点到按钮
                    View saveTarget3 = target2.findViewById(2131428032);
                    if (saveTarget3 != null) {
                        saveTarget3.requestFocus();
                    }
                    handled = true;
                }
                return handled;
            case 3:
                handled = false;
                MpvSettingsPanel target3 = (MpvSettingsPanel) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm4 = (InputMethodManager) target3.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm4 != null) {
                        imm4.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    // 移动焦点到按钮
                    View saveTarget4 = target3.audioPassRow;
                    if (saveTarget4 != null)
                        saveTarget4.requestFocus();

                    handled = true;
                }
                return handled;
            case 4:
                ScriptListDialog target4 = (ScriptListDialog) this.target;
                // Done, Next and Go all close the keyboard here; focus is cleared and not handed
                // to another view.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm6 = (InputMethodManager) target4.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm6 != null) {
                        imm6.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            case 5:
                RuntimeEnvDialog target5 = (RuntimeEnvDialog) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm7 = (InputMethodManager) target5.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm7 != null) {
                        imm7.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            case 6:
                ScriptListDialog target6 = (ScriptListDialog) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm8 = (InputMethodManager) target6.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm8 != null) {
                        imm8.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            case 7:
                RuntimeEnvDialog target7 = (RuntimeEnvDialog) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm9 = (InputMethodManager) target7.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm9 != null) {
                        imm9.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    return true;
                }
                return false;
            case 8:
                EditText input = (EditText) this.target;
                // Accepts Done, Go, Next or a hardware Enter key in its down action;
                // the matching key-up event falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Keyboard hiding is delegated to InputWatchers.hideKeyboard, which is given
                    // the field itself.
                    InputWatchers.hideKeyboard(input);
                    input.clearFocus();
                    return true;
                }
                return false;
            default:
                handled = false;
                // Any state above 8 lands here and needs a FocusHolder target; focus moves to its
                // completeButton.
                FocusHolder target8 = (FocusHolder) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm5 = (InputMethodManager) target8.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm5 != null) {
                        imm5.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    v.clearFocus();
                    // 移动焦点到完成按钮
                    View saveTarget5 = target8.findViewById(R.id.completeButton);
                    if (saveTarget5 != null) saveTarget5.requestFocus();
                    handled = true;
                }
                return handled;
        }
    }

}
