/*
 * Polling thread that every two seconds posts a new TickRun for the stored activity onto that
 * activity's UI thread, looping until interrupted.
 */
package com.e2;

import android.os.Handler;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class SysTick extends Thread {

    private Handler handler;
    private LivePlayActivity act;

    public SysTick(LivePlayActivity a, Handler h) {
        act = a;
        handler = h;
    }

    public void run() {
        try {
            while(true) {
                sleep(2000);
                LivePlayActivity a = act;
                if (a == null) continue;
                a.runOnUiThread(new TickRun(a));
            }
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, which ends this thread.
            throw new RuntimeException(e);
        }
    }

}
