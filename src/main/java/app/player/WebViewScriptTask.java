/*
 * Runnable that runs a JavaScript snippet for a PlaybackSession. Types 0 and 1 and any unknown
 * type evaluate it directly on the session's SimpleWebView with no result callback, and do nothing
 * when that view is null. Type 2 hands the script to PlaybackSession.injectScript instead.
 */
package app.player;

import app.runtime.SimpleWebView;

public final class WebViewScriptTask implements Runnable {
    public final int type;
    public final PlaybackSession owner;
    public final String script;

    public WebViewScriptTask(PlaybackSession owner, String script, int type) {
        this.type = type;
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                PlaybackSession ps = owner;
                SimpleWebView rc = ps.webView;
                // The null check makes a task that runs while the session has no SimpleWebView do
                // nothing.
                if (rc != null) rc.evaluateJs(script, null);
                return;
            }
            case 1: {
                PlaybackSession ps2 = owner;
                SimpleWebView rc2 = ps2.webView;
                if (rc2 != null) rc2.evaluateJs(script, null);
                return;
            }
            case 2:
                PlaybackSession.injectScript(owner, script);
                return;
            default: {
                PlaybackSession ps4 = owner;
                SimpleWebView rc4 = ps4.webView;
                if (rc4 != null) rc4.evaluateJs(script, null);
                return;
            }
        }
    }
}
