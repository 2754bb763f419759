/*
 * Stand-in for Jetty's QueuedThreadPool (renamed app.threadpool.ThreadPoolWorker in this tree):
 * jobs wait in a blocking queue and each pool thread runs DispatchTask2's default loop over them;
 * threads above minThreads that stay idle longer than maxIdleTimeMs leave, one per idle period.
 */
package app.threadpool;

import app.logging.Logger2;
import app.logging.LoggerHolder;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadPoolWorker {
    public static final LoggerHolder LOG = new Logger2(ThreadPoolWorker.class.getName());

    public final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
    public final Set<Thread> threads = ConcurrentHashMap.newKeySet();
    public final AtomicInteger threadsStarted = new AtomicInteger();
    public final AtomicInteger idleThreads = new AtomicInteger();
    public final AtomicLong lastShrink = new AtomicLong();
    public final int minThreads;
    public final int maxIdleTimeMs;
    public volatile boolean running = true;

    public ThreadPoolWorker(int minThreads, int maxIdleTimeMs) {
        this.minThreads = minThreads;
        this.maxIdleTimeMs = maxIdleTimeMs;
    }

    public boolean isRunning() {
        return running;
    }
}
