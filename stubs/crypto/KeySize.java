/*
 * Stand-in for Conceal's CryptoConfig (renamed crypto.KeySize in this tree): the cipher key sizes,
 * with the key length in bytes.
 */
package crypto;

public enum KeySize {
    KEY_128(16),
    KEY_256(32);

    public final int keyLength;

    KeySize(int keyLength) {
        this.keyLength = keyLength;
    }
}
