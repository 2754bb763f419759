/*
 * The app's background executors: d runs general work (file, runtime and dialog tasks) on a pool of
 * worker threads, e runs network loads (EPG and address parsing) one after another.
 */
package kotlin.collections;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class t_2 {
    public static final ThreadPoolExecutor d = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public static final ThreadPoolExecutor e = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    static {
        d.allowCoreThreadTimeOut(true);
        e.allowCoreThreadTimeOut(true);
    }

    public static void d(Runnable task) {
        d.execute(task);
    }

    public static void e(Runnable task) {
        e.execute(task);
    }

    public static void f(Runnable task) {
        e.execute(task);
    }
}
