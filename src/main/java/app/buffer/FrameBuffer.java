/*
 * Holds either a four-entry colour palette, used to expand 2-bit run-length coded interlaced rows
 * into an int pixel array, or a lock-guarded byte store sized in 32 KiB blocks. decodeFrame casts
 * buffer to int[], so it needs the no-argument constructor; only the sized constructor creates the
 * lock and condition.
 */
package app.buffer;

import bits.BitReader;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public final class FrameBuffer {
    // Colour palette (int[4]) or byte storage, depending on the constructor used
    public final Object buffer;
    public int readOffset;
    public int currentIndex;
    public int previousIndex;
    public boolean finished;
    public boolean closed;
    public Serializable lock;
    public Object cond;
    public int capacity;

    public static int getOrFirst(int index, int[] data) {
        return (index < 0 || index >= data.length) ? data[0] : data[index];
    }

    // Replaces the alpha byte with a 4-bit alpha value scaled to 8 bits
    public static int withAlpha(int color, int alpha) {
        // Multiplying by 0x11 copies the nibble into both halves of the byte, so alpha 0xA gives
        // 0xAA in the top byte over the unchanged RGB.
        return (alpha * 0x11) << 24 | (color & 0x00ffffff);
    }

    public FrameBuffer() {
        this.buffer = new int[4];
        this.readOffset = -1;
        this.previousIndex = -1;
    }

    public FrameBuffer(int initialSize) {
        ReentrantLock newLock = new ReentrantLock();
        this.lock = newLock;
        this.cond = newLock.newCondition();
        // Sizes are raised to at least 256 KiB, then rounded down to whole 32 KiB blocks: 300000
        // becomes 9 × 32768 = 294912.
        int cap = Math.max(initialSize, 256 * 1024);
        this.capacity = (cap / (32 * 1024)) * (32 * 1024);
        this.buffer = new byte[this.capacity];
    }

    // Decodes 2-bit run-length coded rows, every second row starting at row 0 or 1, into dst
    public void decodeFrame(BitReader reader, boolean evenRows, Rect area, int[] dst) {
        int width = area.width();
        int height = area.height();
        int row = evenRows ? 0 : 1;
        int idx = row * width;

        while (true) {
            int x = 0;
            while (true) {
                int code = 0;
                int maxCode = 1;
                int color;
                int run;
                // Each nibble widens the code and quadruples maxCode, so stopping after one, two
                // or three nibbles gives runs 1–3, 4–15 or 16–63. After a fourth nibble it always
                // stops, and a code below 4 then means fill to the row end. For example, a first
                // nibble of 9 gives colour 1 and run 2.
                while (true) {
                    if (code < maxCode && maxCode <= (1 << 6)) {
                        if (reader.bitsLeft() < 4) {
                            // Truncated data: nothing more can be decoded.
                            return;
                        }
                        code = (code << 4) | reader.readBits(4);
                        maxCode <<= 2;
                    } else {
                        color = code & 0x3;
                        run = (code < (1 << 2)) ? width : (code >> 2);
                        break;
                    }
                }
                run = Math.min(run, width - x);
                if (run > 0) {
                    Arrays.fill(dst, idx, idx + run, ((int[]) this.buffer)[color]);
                    x += run;
                    idx += run;
                }
                // A finished row skips the next one, which belongs to the other field, and
                // realigns the reader because each row's codes start on a byte boundary.
                if (x >= width) {
                    row += 2;
                    if (row >= height) {
                        return;
                    }
                    idx = row * width;
                    reader.byteAlign();
                    break;
                }
            }
        }
    }
}
