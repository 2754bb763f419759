/*
 * Tests VarInt, the EBML variable-length integer reader, over an in-memory UrlCache, plus two
 * PrefsUtil helpers. As the calls below show, readVarInt takes the source, whether end of input
 * may be met, whether to strip the length marker, and the longest length allowed in bytes.
 */
package app.ebml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.js.bridge.UrlCache;
import app.model.LiveChannel;
import java.io.EOFException;
import java.io.IOException;
import org.json.JSONObject;
import org.junit.Test;

public class EbmlTest {

    /**
     * tryReadFully copies exactly length bytes or fails: with allowEnd it returns false only when
     * the cursor is already at the end, and input that runs out partway through a value always
     * throws EOFException.
     */
    private static UrlCache input(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return new UrlCache() {
            int pos;

            @Override
            public void readFully(byte[] target, int offset, int length) throws IOException {
                if (!tryReadFully(target, offset, length, false)) {
                    throw new EOFException();
                }
            }

            @Override
            public boolean tryReadFully(byte[] target, int offset, int length, boolean allowEnd) throws IOException {
                if (pos + length > data.length) {
                    if (allowEnd && pos == data.length) {
                        return false;
                    }
                    throw new EOFException();
                }
                System.arraycopy(data, pos, target, offset, length);
                pos += length;
                return true;
            }
        };
    }

    @Test
    public void readsAnElementIdAndItsSize() throws IOException {
        // The EBML header element: id 1A 45 DF A3 (kept whole), size 0x9F (marker stripped: 31).
        UrlCache in = input(0x1A, 0x45, 0xDF, 0xA3, 0x9F, 0x40, 0x02);
        VarInt varInt = new VarInt();
        // 0x1A is 0001 1010, whose first set bit is in the fourth position, so four bytes are read
        // and returned with the marker kept.
        assertEquals(0x1A45DFA3L, varInt.readVarInt(in, true, false, 4));
        // 0x9F is 1001 1111, a one-byte length, and stripping the top bit leaves 0x1F, which is
        // 31. Next, 0x40 0x02 is two bytes, and 0x4002 without its marker 0x4000 is 2.
        assertEquals(31, varInt.readVarInt(in, false, true, 8));
        assertEquals(2, varInt.readVarInt(in, false, true, 8));
        // At the end of the data, with end allowed, -1 is returned.
        assertEquals(-1, varInt.readVarInt(in, true, true, 8));
    }

    @Test
    public void tooLongOrUnmarkedValuesAreRefused() throws IOException {
        VarInt varInt = new VarInt();
        // 0x10 marks a four-byte value, longer than the limit of 2, so -2 is returned; a zero
        // first byte has no marker bit at all and throws.
        assertEquals(-2, varInt.readVarInt(input(0x10, 0, 0, 0), false, true, 2));
        assertThrows(IllegalStateException.class, () -> varInt.readVarInt(input(0), false, true, 8));
    }

    @Test
    public void prefsUtilGatesPassTheJsonValueAndChannelId() throws Exception {
        assertEquals("v", PrefsUtil.getJsonString(new JSONObject("{\"k\":\"v\"}"), "k"));
        LiveChannel channel = new LiveChannel();
        channel.id = 7;
        assertEquals(7, PrefsUtil.channelId(channel));
    }
}
