/*
 * Holds the reader state for EBML parsing: a variable-length integer reader, an 8-byte scratch
 * buffer, an element stack, counters and the current input, plus a helper that reads fixed-size
 * unsigned big-endian numbers.
 */
package app.ebml;

import app.activity.DecoderFactory;

import app.js.bridge.UrlCache;

import java.io.IOException;
import java.util.ArrayDeque;

public final class ElementReader {

    public final VarInt varIntReader = new VarInt();
    public final byte[] buffer = new byte[8];
    public final ArrayDeque stack = new ArrayDeque<>();
    public int remaining;
    public int level;
    public long position;
    public DecoderFactory input;

    // Reads the given number of bytes as an unsigned big-endian value.
    public final long readBigEndian(final UrlCache data, final int pos) throws IOException {
        data.readFully(buffer, 0, pos);
        long parsed = 0;
        // For example, bytes 0x01 0x02 give 0x0102 = 258; up to 8 bytes fit in a long.
        for (int i = 0; i < pos; i++) {
            parsed <<= 8;
            parsed |= buffer[i] & 0xFF;
        }
        return parsed;
    }
}
