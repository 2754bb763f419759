package app.core;

import java.util.concurrent.Executor;

/**
 * Runs commands on the main handler's thread when mode is 0, or directly and synchronously on the
 * caller's thread for any other mode.
 */
public final class ThreadExecutor implements Executor {
    public final int mode;

    public ThreadExecutor(int mode) {
        this.mode = mode;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                AppContext.getMainHandler().post(command);
                return;
            default:
                command.run();
                return;
        }
    }
}
