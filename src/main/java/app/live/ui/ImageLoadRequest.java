/*
 * Seek step of a cast: owner is the cast dialog, retries the seeks already retried and position
 * the target in ms. A refused seek is tried again a second later (DelayedTask) up to three times;
 * either way the cast itself counts as done.
 */
package app.live.ui;

import app.dlna.ActionCallback;
import app.runtime.DelayedTask;

public final class ImageLoadRequest implements ActionCallback {
    public final CastDialog owner;
    public final int retries;
    public final long position;

    public ImageLoadRequest(CastDialog owner, int retries, long position) {
        this.owner = owner;
        this.retries = retries;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        owner.onCastSucceeded();
    }

    @Override
    public void onFailure(String message) {
        if (retries < 3) {
            owner.handler.postDelayed(new DelayedTask(this, position, retries), 1000L);
        } else {
            owner.onCastSucceeded();
        }
    }
}
