/*
 * Stand-in for media3's NetworkTypeObserver.Receiver (renamed app.resource.ConnectivityReceiver in
 * this tree): on each connectivity broadcast the monitor's executor reads the network type again.
 */
package app.resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.asr.DispatchTask;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final Object monitor;
    public final int kind;

    public ConnectivityReceiver(NetworkMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((NetworkMonitor) monitor).executor.execute(new DispatchTask(this, context, 4));
    }
}
