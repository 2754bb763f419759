/*
 * Tests SlidingWindowDecoder.copyMatch on a window prepared by hand. A match starts at the write
 * position minus distance minus one, wrapping around the window's end, and stops at windowLimit
 * while keeping the count still to copy.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.compress.DecodeException;
import app.compress.DecoderFactory;
import org.junit.Test;

public class CodecTest {

    /**
     * Sets the decoder's fields directly to simulate a window part-way through a stream.
     */
    private static SlidingWindowDecoder window(String start, int pos, int limit) {
        SlidingWindowDecoder decoder = new SlidingWindowDecoder(8, new DecoderFactory());
        System.arraycopy(start.getBytes(), 0, decoder.window, 0, start.length());
        decoder.windowPos = pos;
        decoder.filledBytes = start.length();
        decoder.windowLimit = limit;
        return decoder;
    }

    @Test
    public void anOverlappingMatchRepeatsItsSource() throws DecodeException {
        SlidingWindowDecoder decoder = window("ab", 2, 8);
        // Distance 1 from position 2 reads from index 0, and each byte copied becomes a source
        // again: "ab" plus five bytes gives "abababa".
        decoder.copyMatch(1, 5);
        assertEquals("abababa", new String(decoder.window, 0, 7));
        assertEquals(7, decoder.filledBytes);
        // Only one byte fits below the limit; the other two wait in pendingLength.
        decoder.copyMatch(0, 3);
        assertEquals("abababaa", new String(decoder.window));
        assertEquals(2, decoder.pendingLength);
    }

    @Test
    public void aMatchReachesBackAcrossTheWindowEnd() throws DecodeException {
        SlidingWindowDecoder decoder = window("0123456x", 1, 4);
        // From position 1, distance 2 starts at index 6: "6", "x", then "0" from the start.
        decoder.copyMatch(2, 3);
        assertEquals("06x0456x", new String(decoder.window));
        // Distance 8 would reach nine bytes back in an eight-byte window, and the call throws.
        assertThrows(DecodeException.class, () -> decoder.copyMatch(8, 1));
    }
}
