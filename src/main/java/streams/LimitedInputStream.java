/*
 * Input stream that serves at most a given number of bytes of the stream it wraps and then reports
 * end of stream; closing it closes the wrapped stream only while propagateClose is true.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    public final InputStream in;
    /**
     * A negative max turns the limit off; each check below is guarded by max >= 0.
     */
    public final long max;
    public long pos;
    /**
     * Value of pos at the last mark call, -1 before any.
     */
    public long mark = -1;
    public boolean propagateClose = true;

    public LimitedInputStream(InputStream in, long max) {
        this.in = in;
        this.max = max;
    }

    @Override
    public int read() throws IOException {
        // At the limit, -1 is returned without reading the wrapped stream.
        if (max >= 0 && pos >= max) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (max >= 0 && pos >= max) {
            return -1;
        }
        // Asks for no more than remains: with max 10, pos 7 and len 8, toRead is 3; the cast is
        // safe since the minimum is at most len.
        int toRead = max >= 0 ? (int) Math.min(len, max - pos) : len;
        int n = in.read(b, off, toRead);
        // A result of -1 at end of stream, or of 0, leaves pos unchanged.
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long toSkip = max >= 0 ? Math.min(n, max - pos) : n;
        long skipped = in.skip(toSkip);
        pos += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        if (max >= 0 && pos >= max) {
            return 0;
        }
        int available = in.available();
        return max >= 0 ? (int) Math.min(available, max - pos) : available;
    }

    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
        mark = pos;
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
        // Restoring pos means the bytes read since the mark count against the limit only once when
        // they are read again.
        pos = mark;
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public void close() throws IOException {
        if (propagateClose) {
            in.close();
        }
    }
}
