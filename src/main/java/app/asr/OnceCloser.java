/*
 * Makes releasing a SherpaRecognizer idempotent: the first close calls release, and later or
 * concurrent calls do nothing.
 */
package app.asr;

public final class OnceCloser implements AutoCloseable {
    public final SherpaRecognizer owner;
    public boolean closed;

    public OnceCloser(SherpaRecognizer sherpaRecognizer) {
        this.owner = sherpaRecognizer;
    }

    @Override
    public final synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.owner.release();
    }
}
