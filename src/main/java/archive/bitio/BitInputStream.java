/*
 * Reads values of up to 63 bits at a time from a byte stream, in either little- or big-endian bit
 * order. Bytes are pulled into the 64-bit bitBuffer and tracked by bitCount. readBits refills the
 * buffer and then hands off to readBufferedBits, which takes bits from the low end for
 * little-endian or from the top of the valid bits for big-endian. End of stream is reported as -1.
 */
package archive.bitio;

import streams.WrappedInputStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class BitInputStream implements Closeable {
    /**
     * BIT_MASKS[i] has the low i bits set, so BIT_MASKS[3] is 7 and BIT_MASKS[0] stays 0.
     */
    public static final long[] BIT_MASKS = new long[64];

    static {
        for (int i = 1; i <= 63; i++) {
            BIT_MASKS[i] = BIT_MASKS[i - 1] << 1 | 1;
        }
    }

    public final WrappedInputStream source;
    public final ByteOrder byteOrder;
    public int bitCount;
    public long bitBuffer;

    public BitInputStream(final InputStream source, final ByteOrder byteOrder) {
        this.source = new WrappedInputStream(source);
        this.byteOrder =  byteOrder;
    }

    public final long readBits(final int count) throws IOException {
        if (count < 0 || count> 63) {
            throw new IOException("count must not be negative or greater than 63");
        }
        // Stopping below 57 keeps one more whole byte within the 64-bit buffer.
        while (bitCount < count && bitCount < 57) {
            final long b =  source.read();
            if (b < 0) {
                return -1;
            }
            if ( byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= b << bitCount;
            } else {
                bitBuffer <<= 8;
                bitBuffer |= b;
            }
            bitCount += 8;
        }
        // This path is reached only when the buffer holds 57 or more bits and count is larger. For
        // example, with bitCount 60 and count 63, three bits come from the next byte, its other
        // five bits become the new buffer, and bitCount becomes 5.
        if (bitCount < count) {
            final long overflowBits;
            final int bitsInNextByte = count - bitCount;
            final int bitsToAddNextTime = (8 - bitsInNextByte);
            final long nextByte = source.read();
            if (nextByte < 0) {
                return -1;
            }

            final long bitsToAdd;
            if ( byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitsToAdd = nextByte & BIT_MASKS[bitsInNextByte];
                bitBuffer |= bitsToAdd << bitCount;
                overflowBits = (nextByte >>> bitsInNextByte) & BIT_MASKS[bitsToAddNextTime];
            } else {
                bitBuffer <<= bitsInNextByte;
                bitBuffer |= (nextByte >>> bitsToAddNextTime) & BIT_MASKS[bitsInNextByte];
                overflowBits = nextByte & BIT_MASKS[bitsToAddNextTime];
            }

            final long bitsOut = bitBuffer & BIT_MASKS[count];
            bitBuffer = overflowBits;
            bitCount =  bitsToAddNextTime;
            return bitsOut;
        } else {
            return readBufferedBits(count);
        }
    }

    public final long readBufferedBits(final int count) {
        final long bitsOut;
        if ( byteOrder == ByteOrder.LITTLE_ENDIAN) {
            bitsOut = bitBuffer & BIT_MASKS[count];
            bitBuffer >>>= count;
        } else {
            // Big-endian reads do not clear the consumed high bits. The shift and mask isolate
            // just the count bits below the remaining ones.
            bitsOut = bitBuffer >> (bitCount - count) & BIT_MASKS[count];
        }
        bitCount -= count;
        return bitsOut;
    }

    @Override
    public final void close() throws IOException {
        source.close();
    }
}
