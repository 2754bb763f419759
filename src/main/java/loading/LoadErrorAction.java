/*
 * What a loader does after a failed load: type 0 retries after retryDelayMs, 1 retries and resets
 * the error count, 2 gives up, 3 gives up and fails the whole load; fatal marks an error that
 * ends playback.
 */
package loading;

public final class LoadErrorAction {
    public final int type;
    public final long retryDelayMs;
    public final boolean fatal;

    public LoadErrorAction(int type, long retryDelayMs, boolean fatal) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
        this.fatal = fatal;
    }

    public boolean isDontRetry() {
        return type == 2 || type == 3;
    }
}
