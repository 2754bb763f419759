/*
 * Reads EBML-style variable-length integers: the highest set bit of the first byte gives the total
 * length, the remaining bytes follow in big-endian order, and the length marker can be stripped
 * from the value. state records that the first byte was already read, so if the later read throws,
 * a repeated call skips the first byte.
 */
package app.ebml;

import app.js.bridge.UrlCache;

import java.io.IOException;

public final class VarInt {

    /**
     * Marker bits for lengths 1 to 8: index j holds the bit that marks a length of j + 1 bytes.
     */
    public static final long[] lengthMasks = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};

    public final byte[] buffer = new byte[8];
    public int state;
    public int length;

    public static long parseVarInt(final byte[] bytes, final boolean subtractMask, final int offset) {
        long value = bytes[0] & 0xFFL;
        if (subtractMask) {
            // Clears the marker bit, e.g. first byte 0x81 with length 1 gives 0x01.
            value &= ~lengthMasks[offset - 1];
        }
        for (int i = 1; i < offset; i++) {
            value <<= 8;
            value |= bytes[i] & 0xFF;
        }
        return value;
    }

    /**
     * Scans from the top bit down, so 0x40 and 0x7F both give 2; a zero byte has no marker and
     * gives -1.
     */
    public static int findLengthMask(final int i) {
        for (int j = 0; j < lengthMasks.length; j++) {
            if ((lengthMasks[j] & i) != 0x00) {
                return j + 1;
            }
        }
        return -1;
    }

    // Returns -1 when the input has ended and -2 when the value is longer than maxLength bytes.
    public final long readVarInt(final UrlCache input, final boolean allowEnd, final boolean stripMask, final int maxLength) throws IOException {
        if (this.state == 0) {
            if (!input.tryReadFully(buffer, 0, 1, allowEnd)) {
                return -1;
            }
            this.length = findLengthMask(buffer[0] & 0xFF);
            if (this.length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }

        // The check comes after the first byte is read, so the remaining bytes stay unread when -2
        // is returned.
        if (this.length > maxLength) {
            this.state = 0;
            return -2;
        }

        if (this.length != 1) {
            input.readFully(buffer, 1, this.length - 1);
        }
        this.state = 0;
        return parseVarInt(buffer, stripMask, this.length);
    }
}
