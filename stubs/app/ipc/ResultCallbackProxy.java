/*
 * Stand-in for the support library's proxy of a result-receiver callback that lives in another
 * process: it holds the remote binder and hands it on when parcelled again.
 */
package app.ipc;

import android.os.IBinder;

public final class ResultCallbackProxy implements ResultCallback {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
