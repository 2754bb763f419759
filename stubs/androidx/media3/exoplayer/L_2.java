/*
 * Stand-in for media3's timeout exception as the tree reaches it under this name: an operation of
 * the player (given by its code) did not finish in time.
 */
package androidx.media3.exoplayer;

public final class L_2 extends RuntimeException {
    public final int timeoutOperation;

    public L_2(int timeoutOperation) {
        super("Player operation " + timeoutOperation + " timed out");
        this.timeoutOperation = timeoutOperation;
    }
}
