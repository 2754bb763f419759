/*
 * A pool thread's work for GlideThreadFactory: runs at background priority and, when the factory
 * asks for strict mode, with network and disk access on the thread reported.
 */
package task;

import android.os.Process;
import android.os.StrictMode;

import executor.GlideThreadFactory;

public final class WrappedRunnable implements Runnable {
    public final GlideThreadFactory factory;
    public final Runnable task;

    public WrappedRunnable(GlideThreadFactory factory, Runnable task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        if (factory.strictMode) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().detectDiskReads().detectDiskWrites().penaltyLog().build());
        }
        task.run();
    }
}
