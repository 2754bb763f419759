/*
 * The shared worker threads that startup work runs on, off the main thread.
 */
package com.github.tvbox.osc.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AppExecutors {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static void execute(Runnable task) {
        WORKERS.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return WORKERS.submit(task);
    }
}
