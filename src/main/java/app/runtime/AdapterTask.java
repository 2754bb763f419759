/*
 * Delayed step of a SimpleWebView, posted by the CallbackAdapter that serves its engine's
 * callbacks. Kind 0 ends the wait for a custom (fullscreen) view's first frame in live mode and
 * takes the loading screen down; kind 1 is the load timeout armed when a page has finished: if the
 * loading screen is still up when it fires, the page is revealed.
 */
package app.runtime;

import android.util.Log;

import app.live.ui.CallbackAdapter;

public final class AdapterTask implements Runnable {
    public final CallbackAdapter adapter;
    public final int kind;

    public AdapterTask(CallbackAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SimpleWebView view = (SimpleWebView) adapter.target;
        if (view.released) {
            return;
        }
        switch (kind) {
            case 0:
                Log.e("SimpleWebView", "custom view wait over -> reveal");
                view.hideLoadingWhenReady();
                return;
            default:
                view.loadTimeoutTask = null;
                if (view.loadingHidden) {
                    return;
                }
                Log.e("SimpleWebView", "load timeout -> reveal");
                view.coverReady = true;
                view.hideLoading();
                return;
        }
    }
}
