/*
 * Holds RC4 state: init fills a 256-byte permutation from the key and resets the i and j counters;
 * the state array is allocated once and reused on re-keying.
 */
package live.ui;

import app.crypto.ByteCipher;

public final class Rc4Cipher implements ByteCipher {
    public byte[] state;
    public int i = 0;
    public int j = 0;
    public byte[] key;

    // RC4 key scheduling
    public final void init(byte[] keyBytes) {
        this.key = keyBytes;
        this.i = 0;
        this.j = 0;
        if (this.state == null) {
            this.state = new byte[256];
        }
        for (int i = 0; i < 256; i++) {
            this.state[i] = (byte) i;
        }
        int swapIndex = 0;
        int keyIndex = 0;
        for (int index = 0; index < 256; index++) {
            // Masking with 255 keeps swapIndex in 0–255 although state bytes are signed; keyBytes
            // needs at least one byte.
            swapIndex = ((keyBytes[keyIndex] & 255) + this.state[index] + swapIndex) & 255;
            byte[] s = this.state;
            byte b = s[index];
            s[index] = s[swapIndex];
            s[swapIndex] = b;
            keyIndex = (keyIndex + 1) % keyBytes.length;
        }
    }
}
