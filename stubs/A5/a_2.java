/*
 * Stand-in for media3's Loader.LoadErrorAction as the tree reaches it under this name: the retry
 * type (0 retry, 1 retry and reset the error count, 2 don't retry, 3 don't retry and fail) and the
 * delay before a retry.
 */
package A5;

public final class a_2 {
    public final int type;
    public final long retryDelayMs;

    public a_2(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }

    public boolean isRetry() {
        return type == 0 || type == 1;
    }
}
