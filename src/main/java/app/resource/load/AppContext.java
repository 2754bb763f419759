/*
 * Image loading engine as the memory cache sees it: resources evicted from the cache are handed
 * to resourceRecycler, which frees them on the main thread.
 */
package app.resource.load;

import android.os.Handler;
import android.os.Looper;

public final class AppContext {
    public final Recycler resourceRecycler = new Recycler();

    /**
     * Frees resources; a resource given while another is being freed, or when asked to wait for
     * the next frame, is freed from a later main-loop message.
     */
    public static final class Recycler {
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean isRecycling;

        public final synchronized void recycle(Resource resource, boolean forceNextFrame) {
            if (isRecycling || forceNextFrame) {
                handler.post(resource::recycle);
            } else {
                isRecycling = true;
                resource.recycle();
                isRecycling = false;
            }
        }
    }
}
