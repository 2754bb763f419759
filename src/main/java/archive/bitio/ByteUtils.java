/*
 * Static helpers for little-endian byte decoding and encoding, ASCII signature matching,
 * overflow-checked addition, and decimal parsing that reports failures as IOException.
 */
package archive.bitio;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

abstract public class ByteUtils {
    
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Throws when y does not fit in an int or the sum overflows. For example, Integer.MAX_VALUE
     * plus 1 gives the long 2147483648, which differs from its int cast.
     */
    public static int addExact(int x, long y) {
        int ys = (int) y;
        if (y == ys) {
            long sum = x + (long) ys;
            int sumi = (int) sum;
            if (sum == sumi) return sumi;
        }
        throw new IllegalArgumentException("Argument too large or result overflows", new ArithmeticException());
    }

    /**
     * Four unsigned bytes are combined least significant first, so the result is always between 0
     * and 2^32-1.
     */
    public static long readLittleEndianUInt32(final DataInputStream in) throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (long) in.readUnsignedByte() << (8 * i);
        }
        return value;
    }

    /**
     * The first byte is least significant, so {0x01, 0x02} yields 0x0201, which is 513.
     */
    public static long bytesToLong(final byte[] bytes, final int offset, final int length) {
        if (length>8) {
            throw new IllegalArgumentException("Can't read more than eight bytes into a long value");
        }
        long value = 0;
        for (int i = 0; i < length; i++) {
            value |= ((bytes[offset + i] & 0xFFL) << (i * 8));
        }
        return value;
    }

    /**
     * Compares at most requiredLen bytes. The result is true only when expected is exactly
     * requiredLen ASCII bytes and every one of them matches sig starting at offset.
     */
    public static boolean matchesAsciiAt(final int offset, final int requiredLen, final String expected, final byte[] sig) {
        final byte[] expectedBytes = expected.getBytes(StandardCharsets.US_ASCII);
        final int matchBytes = Math.min(expectedBytes.length, requiredLen);
        for (int i = 0; i < matchBytes; i++) {
            if (expectedBytes[i]!= sig[offset+ i]) {
                return false;
            }
        }
        return expectedBytes.length ==  requiredLen;
    }

    public static int parseIntStrict(final String input) throws IOException {
        try {
            return Integer.parseInt(input, 10);
        } catch (NumberFormatException e) {
            throw new IOException("Unable to parse int from string value: " + input);
        }
    }

    public static long parseLongStrict(final String input) throws IOException {
        try {
            return Long.parseLong(input, 10);
        } catch (NumberFormatException e) {
            throw new IOException("Unable to parse long from string value: " + input);
        }
    }

    /**
     * Writes the low byte first. The arithmetic shift means a negative number fills the higher
     * bytes with 0xFF.
     */
    public static void writeLittleEndian(final int numBytes, long number, final byte[] dest) {
        int i = 0;
        while (i < numBytes) {
            dest[i++] = (byte) (number & 0xFF);
            number >>= 8;
        }
    }
}
