/*
 * Touch listener with two behaviors picked by type. Type 0 cancels an ImmersiveDialog when a press
 * lands outside an anchor view's screen bounds. Any other type forwards press, release and cancel
 * events on a marquee item to a WebViewTask posted on the touched view.
 */
package app.live.ui;

import android.view.MotionEvent;
import android.view.View;

import app.live.adapter.ModelListAdapter;
import app.live.adapter.MarqueeItemHolder;
import app.runtime.WebViewTask;

public final class TouchHandler implements View.OnTouchListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public TouchHandler(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (type) {
            case 0: {
                ImmersiveDialog dialog = (ImmersiveDialog) target;
                if (dialog.canceledOnTouchOutside && dialog.isShowing() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    View anchor = (View) extra;
                    // An anchor not yet laid out has zero size, so the touch is left alone rather
                    // than cancelling the dialog.
                    if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0) {
                        return false;
                    }
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    int left = location[0];
                    // Bounds are half-open in raw screen pixels: with left 100 and width 200, x
                    // 299 is inside and x 300 cancels.
                    if (rawX < left || rawX >= left + anchor.getWidth()) {
                        dialog.cancel();
                        return true;
                    }
                    int top = location[1];
                    if (rawY < top || rawY >= top + anchor.getHeight()) {
                        dialog.cancel();
                        return true;
                    }
                }
                return false;
            }
            default: {
                ModelListAdapter binder = (ModelListAdapter) target;
                binder.getClass();
                int action = event.getAction();
                // Only press, release and cancel are forwarded, and false is returned so normal touch
                // handling continues.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    view.post(new WebViewTask(binder, action, view, (MarqueeItemHolder) extra, 2));
                }
                return false;
            }
        }
    }
}
