/*
 * Forwards a view's touch actions to an EpgDialog by posting a PressCancelTask onto the view's
 * queue, so the task runs after the current touch dispatch finishes rather than inside it.
 */
package app.live.ui;

import android.view.MotionEvent;
import android.view.View;

// Posts a PressCancelTask on down, up and cancel; mode picks the task variant.
public final class ViewTouchHandler implements View.OnTouchListener {
    public final EpgDialog owner;
    public final int mode;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Mode 0 gives the task the flag 1 and every other mode gives 0; the two branches differ
        // in nothing else.
        switch (mode) {
            case 0: {
                EpgDialog epgDialog = owner;
                int action = event.getAction();
                // Values 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL;
                // moves post nothing, and since getAction is unmasked, pointer actions never
                // match.
                if (action == 0 || action == 1 || action == 3) {
                    v.post(new PressCancelTask(epgDialog, action, v, 1));
                }

                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs.
                return false;
            }
            default: {
                EpgDialog epgDialog = owner;
                int action = event.getAction();
                if (action == 0 || action == 1 || action == 3) {
                    v.post(new PressCancelTask(epgDialog, action, v, 0));
                }

                return false;
            }
        }


    }

    public ViewTouchHandler(EpgDialog epgDialog, int mode) {
        this.mode = mode;
        owner = epgDialog;
    }
}
