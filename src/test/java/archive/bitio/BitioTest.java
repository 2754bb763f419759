/*
 * Tests the bit and byte helpers used for reading archives: reading bits in both byte orders, a
 * CRC-32 check raised at the end of the data, byte-array helpers, and stream helpers that read up
 * to a limit or to the end.
 */
package archive.bitio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import org.junit.Test;

public class BitioTest {
    /**
     * Sixteen bytes, 0x11 to 0x20, enough for a 63-bit read that starts mid-byte.
     */
    private static final byte[] SIXTEEN = {0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18,
            0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F, 0x20};

    private static BitInputStream bits(ByteOrder order, byte... data) {
        return new BitInputStream(new ByteArrayInputStream(data), order);
    }

    @Test
    public void readsBitsInEitherOrder() throws IOException {
        // Little-endian takes the low bits of each byte first: 0xA5 gives 5 and then A. Once the
        // one byte is used up, readBits returns -1.
        BitInputStream le = bits(ByteOrder.LITTLE_ENDIAN, (byte) 0xA5);
        assertEquals(0x5, le.readBits(4));
        assertEquals(0xA, le.readBits(4));
        assertEquals(-1, le.readBits(1));
        BitInputStream be = bits(ByteOrder.BIG_ENDIAN, (byte) 0xA5);
        assertEquals(0xA, be.readBits(4));
        assertEquals(0x5, be.readBits(4));
        // A 64-bit read is refused with an IOException.
        assertThrows(IOException.class, () -> be.readBits(64));
    }

    @Test
    public void aWideReadTakesPartOfTheNextByte() throws IOException {
        // 7 bits then 63: the second read needs more than the 57 bits the buffer fills to.
        BitInputStream be = bits(ByteOrder.BIG_ENDIAN, SIXTEEN);
        be.readBits(7);
        // Big-endian: the low bit left in 0x11, all of 0x12–0x18, then the top six bits of 0x19
        // (6), giving 1<<62 | 0x12131415161718<<6 | 6.
        assertEquals(0x4484c5054585c606L, be.readBits(63));
        BitInputStream le = bits(ByteOrder.LITTLE_ENDIAN, SIXTEEN);
        le.readBits(7);
        // Little-endian: the top bit of 0x11 (0), then 0x12–0x18 from bit 1, then the low six bits
        // of 0x19 (25) at bit 57.
        assertEquals(0x32302e2c2a282624L, le.readBits(63));
    }

    @Test
    public void checksumIsCheckedWhenTheDataEnds() throws IOException {
        // 0xCBF43926 is the CRC-32 of the ASCII digits 1 to 9.
        byte[] data = "123456789".getBytes();
        InputStream good = new ChecksumVerifyingInputStream(new ByteArrayInputStream(data), 9, 0xCBF43926L);
        assertEquals(9, good.read(new byte[16], 0, 16));
        assertEquals(-1, good.read());
        InputStream bad = new ChecksumVerifyingInputStream(new ByteArrayInputStream(data), 9, 0xCBF43927L);
        // Eight bytes pass unchecked; the mismatch is raised only on the read that consumes the
        // ninth and last counted byte.
        assertEquals(8, bad.read(new byte[8], 0, 8));
        assertThrows(IOException.class, bad::read);
    }

    @Test
    public void byteHelpers() throws IOException {
        // Little-endian from offset 1 over two bytes: 1 + 2·256 = 0x0201.
        assertEquals(0x0201, ByteUtils.bytesToLong(new byte[] {0, 1, 2}, 1, 2));
        assertTrue(ByteUtils.matchesAsciiAt(1, 2, "PK", new byte[] {0, 'P', 'K'}));
        assertEquals(false, ByteUtils.matchesAsciiAt(0, 3, "PK", new byte[] {'P', 'K', 3}));
        // An overflowing add throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ByteUtils.addExact(Integer.MAX_VALUE, 1));
    }

    @Test
    public void streamHelpersStopAtTheEnd() throws IOException {
        byte[] out = new byte[8];
        // Asks for six bytes at offset 2, but only three exist, so it returns 3.
        assertEquals(3, IoUtils.readFully(new ByteArrayInputStream(new byte[] {1, 2, 3}), out, 2, 6));
        ClosingStream source = new ClosingStream(SIXTEEN);
        // Limits reading to three bytes; readUpTo with -1 reads until that limit. Closing the
        // limited stream must leave the source open.
        InputStream limited = new FlaggedBitInputStream(source, 3);
        assertArrayEquals(new byte[] {0x11, 0x12, 0x13}, IoUtils.readUpTo(limited, -1));
        limited.close();
        assertEquals(false, source.closed);
        assertArrayEquals(new byte[] {0x11, 0x12}, IoUtils.readUpTo(new ByteArrayInputStream(SIXTEEN), 2));
    }

    /**
     * Records the close without releasing anything, so the test can see whether close reached it.
     */
    private static final class ClosingStream extends ByteArrayInputStream {
        boolean closed;

        ClosingStream(byte[] data) {
            super(data);
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
