/*
 * Wraps a stream in a CRC32 checked stream that counts down the expected size and compares the
 * running checksum with the expected value once the count reaches zero. Each read updates the
 * count and then checks, so a mismatch surfaces as an IOException on the read that finishes the
 * data.
 */
package archive.bitio;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public final class ChecksumVerifyingInputStream extends CheckedInputStream {
    public final long expectedChecksum;
    public long remaining;

    public ChecksumVerifyingInputStream(final InputStream in,
                                        final long size, final long expectedChecksum) {
        super(in, new CRC32());
        this. expectedChecksum =  expectedChecksum;
        this. remaining =  size;
    }

    /**
     * Does nothing until remaining drops to zero or below, so a partial read never fails the
     * check.
     */
    public final void verifyChecksum() throws IOException {
        if (remaining <= 0) {
            if (expectedChecksum !=  getChecksum().getValue()) {
                throw new IOException("Checksum verification failed");
            }
        }
    }

    @Override
    public final int read() throws IOException {
        // After the expected size has been consumed, single-byte reads report end of stream
        // without touching the source.
        if (remaining <= 0) {
            return -1;
        }
        final int ret = super.read();
        if (ret>= 0) {
            remaining--;
        }
        verifyChecksum();
        return ret;
    }

    @Override
    public final int read(final byte[] b, final int off, final int len) throws IOException {
        // An empty request returns immediately, so it neither reads nor triggers the check.
        if (len == 0) {
            return 0;
        }
        final int ret = super.read(b, off, len);
        if (ret>= 0) {
            remaining -= ret;
        }
        verifyChecksum();
        return ret;
    }
}
