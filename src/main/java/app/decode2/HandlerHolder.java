/*
 * Holds an Android Handler and a LiveRefreshTask as fixed references, plus a mutable released flag
 * that starts false.
 */
package app.decode2;

import android.os.Handler;

import app.log.LiveRefreshTask;

public final class HandlerHolder {
    public final Handler handler;
    public final LiveRefreshTask listener;
    public boolean released;

    public HandlerHolder(Handler handler, LiveRefreshTask listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
