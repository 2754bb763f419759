/*
 * Buffered input stream whose mark can be kept over any number of bytes up to markLimit: the
 * buffer grows as needed while a mark is set, so image headers can be read and the stream reset
 * to the start for decoding. reset without a valid mark throws an unchecked exception.
 */
package app.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResettableStream extends FilterInputStream {
    public byte[] buffer;
    public int count;
    public int pos;
    public int markPos = -1;
    public int markLimit;

    public ResettableStream(InputStream in, byte[] buffer) {
        super(in);
        this.buffer = buffer;
    }

    // Reads more bytes into the buffer, keeping the bytes from the mark on while the mark holds.
    private int fill() throws IOException {
        if (markPos == -1 || pos - markPos >= markLimit) {
            markPos = -1;
            pos = 0;
            count = 0;
        } else if (markPos > 0) {
            System.arraycopy(buffer, markPos, buffer, 0, count - markPos);
            pos -= markPos;
            count -= markPos;
            markPos = 0;
        } else if (count == buffer.length) {
            int newLength = Math.min(Math.max(buffer.length * 2, 1), markLimit);
            if (newLength <= buffer.length) {
                markPos = -1;
                pos = 0;
                count = 0;
            } else {
                byte[] grown = new byte[newLength];
                System.arraycopy(buffer, 0, grown, 0, count);
                buffer = grown;
            }
        }
        int n = in.read(buffer, count, buffer.length - count);
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public synchronized int read() throws IOException {
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        return buffer[pos++] & 0xFF;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (pos >= count && fill() <= 0) {
            return -1;
        }
        int n = Math.min(len, count - pos);
        System.arraycopy(buffer, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        if (pos >= count && fill() <= 0) {
            return 0;
        }
        long skipped = Math.min(n, count - pos);
        pos += (int) skipped;
        return skipped;
    }

    @Override
    public synchronized int available() {
        try {
            return count - pos + in.available();
        } catch (IOException e) {
            return count - pos;
        }
    }

    @Override
    public synchronized void mark(int readLimit) {
        markLimit = Math.max(markLimit, readLimit);
        markPos = pos;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() {
        if (markPos == -1) {
            throw new IllegalStateException("Mark has been invalidated, pos: " + pos + " markLimit: " + markLimit);
        }
        pos = markPos;
    }
}
