/*
 * Stand-in for Glide's GlideExecutor (renamed pools.Pool in this tree): a fixed number of named
 * worker threads that run the engine's load jobs.
 */
package pools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Pool extends ThreadPoolExecutor {

    public Pool(String name, int threadCount) {
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                runnable -> new Thread(runnable, "glide-" + name + "-thread"));
    }
}
