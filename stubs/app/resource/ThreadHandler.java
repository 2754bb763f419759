/*
 * Stand-in for media3's HandlerWrapper (renamed app.resource.ThreadHandler in this tree): posts
 * tasks to one thread's Handler.
 */
package app.resource;

import android.os.Handler;

public final class ThreadHandler {
    public final Handler handler;

    public ThreadHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
