/*
 * Byte input that a container reader pulls from: whole reads that fail at the end of the data,
 * and a read that may report a clean end of input before its first byte.
 */
package app.js.bridge;

import java.io.IOException;

public interface UrlCache {

    void readFully(byte[] target, int offset, int length) throws IOException;

    /**
     * Returns false when the input ends before the first byte and allowEndOfInput is true.
     */
    boolean tryReadFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;
}
