/*
 * DES key bytes, with the check against the sixteen weak and semi-weak DES keys.
 */
package keys;

import app.keys.ByteArrayCopy;

/**
 * Keeps the key bytes through its superclass and refuses, at construction, any key whose first
 * eight bytes equal one of WEAK_KEYS.
 */
public final class DesKey extends ByteArrayCopy {
    public static final int KEY_LENGTH = 8;

    public static final long[] WEAK_KEYS = {
        0x0101010101010101L, 0x1f1f1f1f0e0e0e0eL, 0xe0e0e0e0f1f1f1f1L, 0xfefefefefefefefeL,
        0x01fe01fe01fe01feL, 0x1fe01fe00ef10ef1L, 0x01e001e001f101f1L, 0x1ffe1ffe0efe0efeL,
        0x011f011f010e010eL, 0xe0fee0fef1fef1feL, 0xfe01fe01fe01fe01L, 0xe01fe01ff10ef10eL,
        0xe001e001f101f101L, 0xfe1ffe1ffe0efe0eL, 0x1f011f010e010e01L, 0xfee0fee0fef1fef1L
    };

    public DesKey(byte[] key) {
        super(key);
        // Runs after super(key), so a key shorter than eight bytes fails here with the too-short
        // message, and only bytes 0 to 7 are checked.
        if (isWeak(0, key)) {
            throw new IllegalArgumentException("attempt to create weak DES key");
        }
    }

    /**
     * Compares the eight key bytes at offset with each weak key.
     */
    public static boolean isWeak(int offset, byte[] key) {
        if (key.length - offset < KEY_LENGTH) {
            throw new IllegalArgumentException("key material too short.");
        }
        long value = 0;
        for (int i = 0; i < KEY_LENGTH; i++) {
            // Packs the bytes big-endian into one long, masking each to stop sign extension; eight
            // 0x01 bytes give 0x0101010101010101L, the first entry.
            value = (value << 8) | (key[offset + i] & 0xFF);
        }
        for (long weak : WEAK_KEYS) {
            if (weak == value) {
                return true;
            }
        }
        return false;
    }
}
