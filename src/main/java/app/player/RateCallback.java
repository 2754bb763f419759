/*
 * ValueCallback that records the requested rate on the session once the rate script returns,
 * whatever the script returned.
 */
package app.player;

import android.webkit.ValueCallback;

public final class RateCallback implements ValueCallback<String> {
    public final PlaybackSession owner;
    public final float rate;

    public RateCallback(PlaybackSession owner, float rate) {
        this.owner = owner;
        this.rate = rate;
    }

    @Override
    public final void onReceiveValue(String result) {
        owner.rate = rate;
    }
}
