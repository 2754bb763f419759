/*
 * Routes key events for several dialogs and list items through one View.OnKeyListener, choosing
 * the behaviour by the integer kind stored with the target object. Kinds 0, 3 and 4 close a dialog
 * on Back or Escape. Kind 1 runs a Runnable on select and moves focus with the D-pad. Kind 2
 * drives the edit/cancel pair of PlaybackState2, and kind 5 and every other value forward select
 * presses to a click handler. Only key-down events act; the matching key-up returns false.
 */
package app.live.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.live.adapter.FallbackClickHandler;
import app.live.adapter.ThemeViewHolder;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class KeyDispatcher implements View.OnKeyListener {
    /**
     * Selects the case in onKey. target must have the type that case casts to, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    // Type of target depends on kind
    public final Object target;

    public KeyDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0: {
                GridSelectDialog d = (GridSelectDialog) target;
                // Back or Escape on key down closes the grid dialog; every other key is left to
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                    d.dismiss();
                    return true;
                }
                return false;
            }
            case 1: {
                // Key-up events are not consumed, so only the down event of a press acts.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                int next;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        ((Runnable) target).run();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        next = View.FOCUS_LEFT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        next = View.FOCUS_RIGHT;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        next = View.FOCUS_UP;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        next = View.FOCUS_DOWN;
                        break;
                    default:
                        return false;
                }
                // Focus moves to the nearest view in the pressed direction. When there is none, or
                // the search returns v itself, false lets the system handle the key.
                View v2 = v.focusSearch(next);
                if (v2 != null && v2 != v) {
                    v2.requestFocus();
                    return true;
                }
                return false;
            }
            // The edit and cancel views form a two-item focus loop. Left leaves it for the column
            // lists, and Right is swallowed so focus cannot slip sideways.
            case 2: {
                PlaybackState2 ui = (PlaybackState2) target;
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                View sw = ui.editView;
                View cancel = ui.cancelView;
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if (sw != null) sw.clearFocus();
                        if (cancel != null) cancel.clearFocus();
                        ViewGroup root = ui.root;
                        // Blocking descendant focus and then focusing the root itself pulls focus
                        // off the pair and keeps it off the child views.
                        root.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        root.setFocusable(true);
                        root.setFocusableInTouchMode(true);
                        root.requestFocus();
                        // The column is 1 when the channel list is active, else 0 when the group
                        // list is visible, else 2. For example, an inactive channel list with a
                        // hidden group list gives 2. That column's remembered selection is then
                        // reselected if it is not negative.
                        ui.focusColumn = ui.isChannelListActive() ? 1 : (ui.groupListVisible ? 0 : 2);
                        ui.updateColumnFocus();
                        CustomRecyclerView list = ui.getColumnList(ui.focusColumn);
                        int sel = ui.getColumnSelection(ui.focusColumn);
                        if (list != null && sel >= 0) list.selectPosition(sel);
                        PlaybackState2.onKeyHandled();
                        return true;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Up and Down both toggle between the two views, so either direction
                        // alternates between edit and cancel.
                        if (v == sw) cancel.requestFocus();
                        else sw.requestFocus();
                        PlaybackState2.onKeyHandled();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        handled = true;
                        break;
                }
                // Select on the edit view opens the soft keyboard for it; on the other view it
                // runs onCancel.
                if (handled) {
                    if (v == sw) {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.showSoftInput(sw, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        ui.onCancel();
                    }
                    PlaybackState2.onKeyHandled();
                    return true;
                }
                return false;
            }
            case 3: {
                WindowPickerDialog d = (WindowPickerDialog) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                    d.dismiss();
                    return true;
                }
                return false;
            }
            case 4: {
                ShortcutMenuDialog d = (ShortcutMenuDialog) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                    d.dismiss();
                    return true;
                }
                return false;
            }
            case 5: {
                ThemeViewHolder holder = (ThemeViewHolder) target;
                // Select presses on a theme item go to its onClick, so D-pad centre and Enter act
                // like a tap.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    holder.onClick(v);
                    return true;
                }
                return false;
            }
            // Any kind not listed, including negative values, treats target as a
            // FallbackClickHandler.
            default: {
                FallbackClickHandler handler = (FallbackClickHandler) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    handler.onClick(v);
                    return true;
                }
                return false;
            }
        }
    }
}
