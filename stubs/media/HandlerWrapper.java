/*
 * Stand-in for media3's SystemHandlerWrapper (renamed media.HandlerWrapper in this tree): a
 * platform Handler whose looper identifies a player thread.
 */
package media;

import android.os.Handler;

public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
