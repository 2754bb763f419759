/*
 * Stand-in for OkHttp's TaskRunner.RealBackend (renamed app.live.ui.RunnerBackend in this tree):
 * the thread pool that a TaskExecutor's run loops (DispatchTask2 kind 26) execute on.
 */
package app.live.ui;

import java.util.concurrent.ThreadPoolExecutor;

public final class RunnerBackend {
    public final ThreadPoolExecutor executor;

    public RunnerBackend(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
