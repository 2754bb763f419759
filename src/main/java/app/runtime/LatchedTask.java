/*
 * Runs a startup job, normally on another thread, and always counts down the shared latch
 * afterwards. A thread waiting on the latch is therefore released even when the job throws; such
 * errors are only printed.
 */
package app.runtime;

import java.util.concurrent.CountDownLatch;

public final class LatchedTask implements Runnable {
    /**
     * 0 calls initialize() on owner. Any other value ignores owner and runs the four static
     * AppPaths init steps in order, so a failure in one step skips the steps after it.
     */
    public final int kind;
    public final AppPaths owner;
    public final CountDownLatch latch;

    public LatchedTask(AppPaths owner, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CountDownLatch countDownLatch = latch;
                AppPaths logDirectoryManager = owner;
                try {
                    logDirectoryManager.refresh();
                } catch (Throwable error) {
                    error.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
                return;
            }
            default:
                CountDownLatch countDownLatch2 = latch;
                try {
                    AppPaths.initStorage();
                    AppPaths.initCache();
                    AppPaths.initLogs();
                    AppPaths.initTemp();
                } catch (Throwable error) {
                    error.printStackTrace();
                } finally {
                    countDownLatch2.countDown();
                }
                return;
        }
    }
}
