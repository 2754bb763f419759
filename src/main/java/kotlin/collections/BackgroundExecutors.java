/*
 * The app's background executors: workers runs general work (file, runtime and dialog tasks) on a
 * pool of worker threads, serial runs network loads (EPG and address parsing) one after another.
 * executeSerial and queueSerial both hand a task to serial.
 */
package kotlin.collections;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutors {
    public static final ThreadPoolExecutor workers = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    public static final ThreadPoolExecutor serial = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    static {
        workers.allowCoreThreadTimeOut(true);
        serial.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable task) {
        workers.execute(task);
    }

    public static void executeSerial(Runnable task) {
        serial.execute(task);
    }

    public static void queueSerial(Runnable task) {
        serial.execute(task);
    }
}
