/*
 * Hides the soft keyboard for the name and URL inputs whenever a touch goes down on the list,
 * without consuming the event.
 */
package app.live.ui;

import android.view.MotionEvent;
import android.widget.EditText;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class InputTouchListener implements androidx.recyclerview.widget.N_2 {
    public final EditText nameInput;
    public final EditText urlInput;
    public final CustomRecyclerView list;

    public InputTouchListener(EditText nameInput, EditText urlInput, CustomRecyclerView list) {
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.list = list;
    }

    @Override
    public final boolean a(MotionEvent event) {
        // Only ACTION_DOWN triggers hiding, so a drag hides the keyboard once rather than on every
        // move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final EditText text = this.nameInput;
            final EditText text1 = this.urlInput;
            final CustomRecyclerView eLv = this.list;
            InputWatchers.releaseInputFocus(text, text1, eLv);
        }
        // Always returns false, so the touch is never claimed here and onTouchEvent can stay
        // empty.
        return false;
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
    }
}
