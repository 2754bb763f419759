/*
 * Buffered block cipher: holds the block core, an optional bulk tail, a one-block buffer and the
 * count of bytes waiting in it. begin clears the pending bytes; process finishes the data, which
 * must end on a whole block as there is no padding.
 */
package base;

import engines.CommonUtils;

import streams.InvalidCipherException;

import java.util.Arrays;

public final class StreamProcessor {
    public CommonUtils core;
    public BulkProcessor tail;
    public byte[] buffer;
    public int position;
    public boolean tagged;
    public boolean encrypting;
    public boolean ctrl;

    public final void begin() {
        Arrays.fill(buffer, (byte) 0);
        position = 0;
    }

    /**
     * Returns the number of bytes written at outOff, which is 0 when no bytes are pending.
     */
    public final int process(int outOff, byte[] out) throws InvalidCipherException {
        if (position != 0) {
            begin();
            throw new InvalidCipherException("data not block size aligned");
        }
        begin();
        return 0;
    }
}
