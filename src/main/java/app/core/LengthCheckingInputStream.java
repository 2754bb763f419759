package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and, when it reaches end of data, throws if fewer bytes came through than the
 * expected length; reads past that length pass without error.
 */
public final class LengthCheckingInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public LengthCheckingInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    @Override // java.io.InputStream
    public final synchronized int available() throws IOException {
        // Reports the larger of bytes still expected and what the inner stream reports: expected
        // 100, 40 read, inner 10 gives 60.
        return (int) Math.max(this.expectedLength - ((long) this.bytesRead), (long) this.in.available());
    }

    /**
     * A non-negative count is added to the total; a negative one marks end of data and throws only
     * if the total is still short of expectedLength.
     */
    public final void checkReadTotalIfEof(int read) throws IOException {
        if (read >= 0) {
            this.bytesRead += read;
        } else if (this.expectedLength - ((long) this.bytesRead) > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
        }
    }

    @Override // java.io.InputStream, java.io.FilterInputStream
    public final synchronized int read() throws IOException {
        int value;
        value = super.read();
        // A single-byte read counts as 1, or as -1 at end of data, so the same end check applies.
        checkReadTotalIfEof(value >= 0 ? 1 : -1);
        return value;
    }

    @Override // java.io.InputStream, java.io.FilterInputStream
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override // java.io.InputStream, java.io.FilterInputStream
    public final synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read;
        read = super.read(buffer, byteOffset, byteCount);
        checkReadTotalIfEof(read);
        return read;
    }
}
