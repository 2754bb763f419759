/*
 * Stand-in for RecyclerView's item-touch listener as the tree reaches it under this name: a sees
 * each touch first and returns whether to claim it; a claimed touch then goes to onTouchEvent.
 */
package androidx.recyclerview.widget;

import android.view.MotionEvent;

public interface N_2 {
    boolean a(MotionEvent event);

    void onTouchEvent(MotionEvent event);
}
