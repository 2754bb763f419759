/*
 * Stand-in for media3's DefaultLoadErrorHandlingPolicy (upstream.LoadErrorPolicy in this tree):
 * how often a load of a data type is retried before its error counts; live progressive media
 * (type 7) gets 6 tries, everything else 3.
 */
package upstream;

public final class LoadErrorPolicy {

    public int getMinimumRetryCount(int dataType) {
        return dataType == 7 ? 6 : 3;
    }
}
