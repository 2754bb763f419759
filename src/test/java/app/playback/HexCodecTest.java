/*
 * Checks HexCodec both ways. Encoding writes uppercase digits and decoding accepts either case.
 * Input of odd length, or holding any non-hex byte, including bytes above 0x7F, decodes to null.
 */
package app.playback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexCodecTest {

    @Test
    public void hexRoundTrips() {
        // Byte -1 encodes as FF, so a signed byte is written as its unsigned value.
        assertArrayEquals("3CFF00".getBytes(), HexCodec.encodeHex(new byte[] {0x3c, -1, 0}));
        assertArrayEquals(new byte[] {0x3c, -1, 0}, HexCodec.decodeHex("3cFF00".getBytes()));
    }

    @Test
    public void nonHexInputGivesNull() {
        assertNull(HexCodec.decodeHex("3".getBytes()));
        assertNull(HexCodec.decodeHex("3g".getBytes()));
        // Bytes above 0x7F are not hex either.
        assertNull(HexCodec.decodeHex(new byte[] {'3', (byte) 0xB0}));
        assertNull(HexCodec.decodeHex(new byte[] {(byte) 0xFF, '3'}));
    }
}
