/*
 * Copies back-references inside a circular byte window for an LZ77-style decoder. filledBytes
 * bounds how far back a match may reach. windowLimit caps how much one call can write, and any
 * part of a match past that cap is stored in pendingLength and distance.
 */
package app.codec;

import app.compress.DecoderFactory;
import app.compress.DecodeException;

public final class SlidingWindowDecoder {
    public final int windowSize;
    public final byte[] window;
    public int literalCount = 0;
    public int windowPos = 0;
    public int filledBytes = 0;
    public int windowLimit = 0;
    public int pendingLength = 0;
    public int distance = 0;

    public SlidingWindowDecoder(int windowSize, DecoderFactory decoderFactory) {
        this.windowSize = windowSize;
        window = decoderFactory.allocate(windowSize);
    }

    public void copyMatch(final int dist, final int matchLength) throws DecodeException {
        int s;
        // dist counts from 0 for the previous byte, so it must be less than the bytes written so
        // far.
        if (dist < 0 || dist >= filledBytes) throw new DecodeException();
        int n = Math.min(windowLimit - windowPos, matchLength);
        pendingLength = matchLength - n;
        this.distance = dist;
        final int n2 = windowPos - dist - 1;
        final byte[] window = this.window;
        // A negative start means the source wraps to the end of the buffer. For example, with size
        // 16, pos 2, dist 4 and n 5, the start is -3. Bytes 13 to 15 go to 2 to 4, and the
        // remaining 2 bytes are then copied from 0.
        if (n2 < 0) {
            final int n3 = windowSize + n2;
            final int min = Math.min(windowSize - n3, n);
            System.arraycopy(window, n3, window, windowPos, min);
            final int windowPos = this.windowPos + min;
            this.windowPos = windowPos;
            final int n4 = n - min;
            n = n4;
            s = 0;
            if (n4 == 0) return;
        } else {
            s = n2;
        }
        do {
            // Chunks are capped at windowPos - s so overlapping matches repeat bytes correctly.
            // With pos 10, dist 0 and n 4, chunks of 1, 2 and 1 from index 9 fill 10 to 13 with
            // that byte.
            final int min2 = Math.min(n, windowPos - s);
            final int windowPos2 = windowPos;
            System.arraycopy(window, s, window, windowPos2, min2);
            final int windowPos3 = windowPos2 + min2;
            windowPos = windowPos3;
            n -= min2;
        } while (n > 0);
        if (filledBytes < windowPos) filledBytes = windowPos;
    }
}
