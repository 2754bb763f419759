/*
 * Stand-in for androidx.core's HandlerCompat.createAsync (renamed app.compat.AsyncHandlers in this
 * tree): a Handler whose messages skip vsync barriers.
 */
package app.compat;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {

    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
