/*
 * Runnable that runs a rate-changing script on the session's SimpleWebView and, through
 * RateCallback, stores the rate only after the script completes. With no SimpleWebView nothing
 * runs and the stored rate stays as it was.
 */
package app.player;

import app.runtime.SimpleWebView;

public final class SetRateTask implements Runnable {
    public final PlaybackSession owner;
    public final String script;
    public final float rate;

    public SetRateTask(PlaybackSession owner, String script, float rate) {
        this.owner = owner;
        this.script = script;
        this.rate = rate;
    }

    @Override
    public final void run() {
        SimpleWebView rc = owner.webView;
        if (rc != null) {
            rc.evaluateJs(script, new RateCallback(owner, rate));
        }
    }
}
