/*
 * A reusable InputStream front that forwards every call to the ResettableStream in stream and
 * records the last IOException from reads and skips in exception before rethrowing it. release
 * clears both fields and returns the object to the shared POOL under that pool's lock; until
 * stream is set again, every forwarding call throws a NullPointerException.
 */
package app.core;

import app.streams.ResettableStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    public static final ArrayDeque POOL;
    /**
     * Holds only the most recent failure; a later one replaces it, and release clears it.
     */
    public IOException exception;
    public ResettableStream stream;

    static {
        // reading the field makes sure AppContext is initialized first
        char[] chars = AppContext.chars;
        POOL = new ArrayDeque(0);
    }

    public final void release() {
        this.exception = null;
        this.stream = null;
        synchronized (POOL) {
            // Locking on POOL itself keeps offers from several threads from corrupting the deque.
            POOL.offer(this);
        }
    }

    @Override // java.io.InputStream
    public final int available() {
        return this.stream.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.stream.close();
    }

    @Override // java.io.InputStream
    public final void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        // getClass serves as a null check on stream; mark support is then always reported as true.
        this.stream.getClass();
        return true;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final synchronized void reset() {
        this.stream.reset();
    }

    @Override // java.io.InputStream
    public final long skip(long byteCount) throws IOException {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer) throws IOException {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        try {
            return this.stream.read(buffer, offset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
