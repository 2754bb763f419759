/*
 * Stand-in for the profile installer's direct executor (renamed profile.ProfileExecutor in this
 * tree): runs each task on the calling thread.
 */
package profile;

import java.util.concurrent.Executor;

public final class ProfileExecutor implements Executor {
    public final int kind;

    public ProfileExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
