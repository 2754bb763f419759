package app.buffer;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Rect;
import bits.BitReader;
import org.junit.Test;

public class BufferTest {

    private static FrameBuffer palette() {
        FrameBuffer frame = new FrameBuffer();
        int[] colours = (int[]) frame.buffer;
        for (int i = 0; i < 4; i++) {
            colours[i] = 10 + i;
        }
        return frame;
    }

    @Test
    public void decodesRunLengthRowsOfOneField() {
        // Row 0: nibble 9 (colour 1, run 2), then 0002 (colour 2 to the row end), realigned.
        // Row 2: D (colour 1, run 3), 7 (colour 3, run 1). Rows 1 and 3 belong to the other field.
        byte[] data = {(byte) 0x90, 0x00, 0x20, (byte) 0xD7};
        int[] dst = new int[16];
        palette().decodeFrame(new BitReader(data, 0, data.length), true, new Rect(0, 0, 4, 4), dst);
        assertArrayEquals(new int[] {11, 11, 12, 12, 0, 0, 0, 0, 11, 11, 11, 13, 0, 0, 0, 0}, dst);
    }

    @Test(timeout = 2000)
    public void truncatedDataStops() {
        int[] dst = new int[8];
        palette().decodeFrame(new BitReader(new byte[] {(byte) 0x90}, 0, 1), false, new Rect(0, 0, 4, 2), dst);
        assertArrayEquals(new int[] {0, 0, 0, 0, 11, 11, 0, 0}, dst);
    }
}
