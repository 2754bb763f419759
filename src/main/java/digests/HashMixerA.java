/*
 * MD4 digest state for the given purpose: four chaining words, the 16-word message block and
 * the byte count. reset puts the chaining words back to their starting values and clears the
 * rest.
 */
package digests;

import base.Purpose;

import java.util.Arrays;

public final class HashMixerA {
    public final Purpose purpose;
    public int h1;
    public int h2;
    public int h3;
    public int h4;
    public int[] words = new int[16];
    public int wordOffset;
    public long byteCount;

    public HashMixerA(Purpose purpose) {
        this.purpose = purpose;
    }

    public final void reset() {
        byteCount = 0;
        h1 = 0x67452301;
        h2 = 0xefcdab89;
        h3 = 0x98badcfe;
        h4 = 0x10325476;
        wordOffset = 0;
        Arrays.fill(words, 0);
    }
}
