/*
 * View helpers for the live dialogs: dp conversion, list setup and height fitting, list
 * animations, and the on-screen keyboard for a text field.
 */
package app.live.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A one-column list, horizontal or vertical. */
    public static void setupRecyclerView(CustomRecyclerView list, boolean horizontal) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
    }

    /** Without animations rows appear and move at once. */
    public static void setItemAnimatorEnabled(CustomRecyclerView list, boolean enabled) {
        if (!enabled) {
            list.setLayoutAnimation(null);
            list.setLayoutTransition(null);
        }
    }

    /**
     * Sizes the list to show visibleCount rows, but no more than maxHeight dp; the row height is
     * taken from the first row once it is laid out.
     */
    public static void fitListHeight(CustomRecyclerView list, int visibleCount, int maxHeight) {
        list.post(() -> {
            int cap = dpToPx(list.getContext(), maxHeight);
            View row = list.getChildAt(0);
            int height = row == null || row.getHeight() == 0 ? cap : Math.min(cap, row.getHeight() * visibleCount);
            ViewGroup.LayoutParams params = list.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                list.setLayoutParams(params);
            }
        });
    }

    /**
     * Opens the keyboard when the field is clicked; the IME's done/next action closes it and
     * moves the focus to next, if given.
     */
    public static void attachKeyboard(EditText field, View next) {
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        field.setOnClickListener(v -> {
            field.requestFocus();
            if (imm != null) {
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                return false;
            }
            if (imm != null) {
                imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
            }
            if (next != null) {
                next.requestFocus();
            }
            return true;
        });
    }
}
