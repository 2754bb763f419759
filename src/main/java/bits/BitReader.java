/*
 * Reads bit fields most significant bit first from a byte array.
 */
package bits;

/**
 * Reads big-endian bit fields from data, tracking the position as byteOffset plus bitOffset (0 to
 * 7). readBits, skipBits and byteAlign all move that shared position forward, and bitsLeft reports
 * the room up to limit.
 */
public final class BitReader {
    public final byte[] data;
    public final int limit;
    public int byteOffset;
    public int bitOffset;

    public BitReader(byte[] data, int offset, int limit) {
        this.data = data;
        this.byteOffset = offset;
        this.limit = limit;
    }

    public final int bitsLeft() {
        // Bits remaining: with limit 10, byteOffset 8 and bitOffset 3, this gives 2 × 8 − 3 = 13.
        return (limit - byteOffset) * 8 - bitOffset;
    }

    public final int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            // The first bit read is bit 7 of the byte, so three bits from 0xA0 give 101, which is
            // 5.
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            value = (value << 1) | bit;
            if (++bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return value;
    }

    public final boolean readBit() {
        return readBits(1) == 1;
    }

    public final void skipBit() {
        skipBits(1);
    }

    public final void skipBits(int count) {
        // Skips carry into whole bytes: bitOffset 6 plus 5 gives 11, which moves one byte on and
        // leaves bitOffset at 3.
        bitOffset += count;
        byteOffset += bitOffset / 8;
        bitOffset %= 8;
    }

    // Moves to the start of the next byte unless already on one.
    public final void byteAlign() {
        if (bitOffset != 0) {
            bitOffset = 0;
            byteOffset++;
        }
    }
}
