/*
 * Stream helpers: one fills a caller's array as far as the stream allows, and one collects up to a
 * limit of bytes through the buffer from IoBuffers.BUFFER.
 */
package archive.bitio;

import buffers.IoBuffers;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class IoUtils {
    public static final int _ZERO__ = 0;

    /**
     * Loops until len bytes are read or the stream ends, and returns the number actually read. The
     * result is less than len only at end of stream.
     */
    public static int readFully(final InputStream input, final byte[] b, final int offset, final int len) throws IOException {
        if (len < 0 || offset < 0 || len + offset > b.length || len + offset < 0) {
            throw new IndexOutOfBoundsException();
        }
        // Loads the shared buffer holder; the value itself is not used.
        final byte[] sharedBytes = IoBuffers.SHARED_BYTES;
        int remaining = len;
        if (len == 0) {
            return 0;
        } else {
            Objects.requireNonNull(input);
            if (len < 0) {
                throw new IllegalArgumentException("Length must not be negative: " + len);
            }
            while (remaining > 0) {
                final int readBytes = input.read(b, offset + (len - remaining), remaining);
                if (-1 == readBytes) {
                    break;
                }
                remaining -= readBytes;
            }
        }
        return len - remaining;
    }

    /**
     * A limit of 0 returns an empty array, and a negative limit reads to end of stream. With a
     * 8192-byte buffer and a limit of 10000, the first request asks for 8192 bytes, the next for
     * the remaining 1808, and then chunkSize reaches 0 and the loop stops.
     */
    public static byte[] readUpTo(final InputStream source, final int limit) throws IOException {
        var byteBufferStream = new ByteArrayOutputStream();
        long bytesToRead = limit;
        byte[] buffer = IoBuffers.BUFFER.get();
        // Clears the buffer before use, so earlier contents do not carry over.
        Arrays.fill(buffer, (byte) 0);
        long totalBytesRead = 0;
        if (bytesToRead != 0) {
            final int bufferLength = buffer.length;
            // A negative limit reads until the end of the stream.
            int chunkSize = bytesToRead > 0 && bytesToRead < bufferLength ? (int) bytesToRead : bufferLength;
            while (chunkSize > 0) {
                final int readBytes = source.read(buffer, 0, chunkSize);
                if (-1 == readBytes) {
                    break;
                }
                byteBufferStream.write(buffer, 0, readBytes);
                totalBytesRead += readBytes;
                if (bytesToRead > 0) {
                    chunkSize = (int) Math.min(bytesToRead - totalBytesRead, bufferLength);
                }
            }
        }
        return byteBufferStream.toByteArray();
    }
}
