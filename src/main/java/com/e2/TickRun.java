/*
 * Posted to the UI thread by SysTick; it calls SysInfo.tick for its activity unless that activity
 * is null.
 */
package com.e2;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class TickRun implements Runnable {
    private LivePlayActivity act;
    public TickRun(LivePlayActivity a){act=a;}
    public void run() {
        LivePlayActivity a = act;
        if (a == null) return;
        SysInfo.tick(a);
    }
}
