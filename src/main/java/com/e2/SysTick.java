/*
 * Polling thread that every two seconds posts a new TickRun for SysInfo's current activity onto
 * that activity's UI thread, looping until interrupted. A finishing activity gets no more posts
 * and is let go.
 */
package com.e2;

import android.os.Handler;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class SysTick extends Thread {

    private Handler handler;

    public SysTick(Handler h) {
        handler = h;
    }

    public void run() {
        try {
            while(true) {
                sleep(2000);
                LivePlayActivity a = SysInfo.current;
                if (a == null) continue;
                if (a.isFinishing()) {
                    SysInfo.current = null;
                    continue;
                }
                a.runOnUiThread(new TickRun(a));
            }
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, which ends this thread.
            throw new RuntimeException(e);
        }
    }

}
