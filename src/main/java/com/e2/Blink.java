/*
 * Blinks a view by reposting itself on that view every 500 ms and flipping its visibility on each
 * run. Each run also increments SysInfo.cnt and shows the new value in the root's live_infos text.
 */
package com.e2;

import com.github.tvbox.osc.R;

import android.view.View;
import android.widget.TextView;

public class Blink implements Runnable {
    private View view;
    private boolean on;

    public Blink(View v) {
        view = v;
        on = true;
        Object old = view.getTag(R.id.e2_blink);
        if (old instanceof Blink) {
            view.removeCallbacks((Blink) old);
        }
        view.setTag(R.id.e2_blink, this);
        view.removeCallbacks(this);

        // The view starts invisible while on is true, so the first run sets on to false and keeps
        // it hidden. The view first appears after about 1000 ms.
        view.setVisibility(View.INVISIBLE);
        view.postDelayed(this, 500);
    }

    @Override
    public void run() {
        View v = view;
        on = !on;
        int ii = on ? View.VISIBLE : View.INVISIBLE;
        v.setVisibility(ii);

        int n = ++SysInfo.cnt;
        try {
            View rv = v.getRootView();
            TextView iv = rv.findViewById(R.id.live_infos);
            if (iv != null) {
                iv.setText(Integer.toString(n));
            }
        } catch (Throwable xx) {
        }
        // Reposting unconditionally is what keeps the cycle going.
        v.postDelayed(this, 500);
    }
}
