/*
 * Wraps an input stream so a running byte total can be kept in count and raised through addCount;
 * single-byte reads are routed through the three-argument read using a reused one-byte buffer, and
 * mark and reset are turned off.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 带字节计数的输入流装饰器
 */
public abstract class CountingInputStream extends FilterInputStream {
    /** 累计字节数 */
    public long count;
    public final byte[] singleByte = new byte[1];

    public CountingInputStream(InputStream in, String charsetName) {
        super(in);
        Charset charset = charsetName != null ? Charset.forName(charsetName) : Charset.defaultCharset();
        if (charset == null) {
            Charset.defaultCharset();
        }
    }

    /**
     * Reports no mark support, so callers should not expect the empty mark and reset below to
     * rewind anything.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public synchronized void mark(int readLimit) {
    }

    @Override
    public synchronized void reset() {
    }

    @Override
    public final int read() throws IOException {
        // Masking with 255 turns a stored byte such as -1 into 255, so -1 is returned only at end
        // of stream.
        return read(singleByte, 0, 1) != -1 ? singleByte[0] & 255 : -1;
    }

    public final void addCount(long bytesRead) {
        // The -1 end-of-stream result from read is skipped so that it never lowers the total.
        if (bytesRead != -1) {
            count += bytesRead;
        }
    }
}
