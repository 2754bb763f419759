package app.core;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no mark is in force and nothing is limited.
     */
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(PooledInputStream pooledInputStream) {
        super(pooledInputStream);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void mark(int max) {
        super.mark(max);
        // After mark the stream serves at most max bytes until reset, which lifts the limit.
        this.limit = max;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        // mark(10) then four bytes read leaves limit 6, so a request for 8 is cut to 6; once limit
        // reaches 0 reads return -1 until reset.
        int availableReadCount = (int) clampToLimit((long) byteCount);
        if (availableReadCount == -1) {
            return -1;
        }
        long readCount = (long) super.read(buffer, offset, availableReadCount);
        consumeLimit(readCount);
        return (int) readCount;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long byteCount) throws IOException {
        long availableSkipCount = clampToLimit(byteCount);
        if (availableSkipCount == -1) {
            // An exhausted limit gives 0 here, not -1, matching skip's contract of returning a
            // count.
            return 0;
        }
        long skippedCount = super.skip(availableSkipCount);
        consumeLimit(skippedCount);
        return skippedCount;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        int current = this.limit;
        // With a limit in force, no more than the remaining limit is reported, even if the inner
        // stream has more.
        return current == Integer.MIN_VALUE ? super.available() : Math.min(current, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consumeLimit(1);
        return result;
    }

    public final long clampToLimit(long amount) {
        int current = this.limit;
        // Zero remaining is signalled as -1 so callers can report end of data without touching the
        // inner stream.
        if (current == 0) {
            return -1;
        }
        return (current == Integer.MIN_VALUE || amount <= ((long) current)) ? amount : (long) current;
    }

    public final void consumeLimit(long amount) {
        int current = this.limit;
        // A -1 count means end of data and leaves the limit unchanged, as does having no mark.
        if (current != Integer.MIN_VALUE && amount != -1) {
            this.limit = (int) (((long) current) - amount);
        }
    }
}
