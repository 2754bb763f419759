/*
 * Holds an ASN.1 bit string as both its raw content bytes and an unpacked boolean array that
 * leaves out the padding bits at the end of the last byte; getValue hands out a copy of the array
 * and toText prints it.
 */
package app.asn1;

import app.asn1types.Asn1Tag;

import java.util.Arrays;

public final class BitString extends Asn1Element {

    public final int paddingCount;
    public final boolean[] bits;

    public BitString(final Asn1Tag tag, final byte[] bytes, final int paddingCount) {
        super(tag, bytes);
        this.paddingCount = paddingCount;
        // Usable bit count, e.g. 2 bytes with paddingCount 3 give 16 - 3 = 13 unpacked bits.
        final int count = bytes.length * 8 - paddingCount;
        bits = new boolean[count];
        for (int i = 0; i < count; i++) {
            // Bits are read most significant first within each byte.
            bits[i] = (bytes[i / 8] & 1 << 7 - i % 8) != 0;
        }
    }

    @Override
    public final Object getValue() {
        return Arrays.copyOf(bits, bits.length);
    }

    @Override
    public final String toText() {
        return Arrays.toString(bits);
    }

}
