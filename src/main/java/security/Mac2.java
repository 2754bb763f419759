/*
 * HMAC over a message digest in the HMACT64 form: a key longer than the 64-byte block is cut to
 * 64 bytes instead of being hashed. init sets the key and starts a new MAC; doFinal returns it and
 * starts over with the same key.
 */
package security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Mac2 {
    public static final int BLOCK_LENGTH = 64;

    public final MessageDigest digest;
    public final byte[] ipad = new byte[BLOCK_LENGTH];
    public final byte[] opad = new byte[BLOCK_LENGTH];

    public Mac2(String digestName) throws GeneralSecurityException {
        try {
            digest = MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public final void init(byte[] key) {
        int length = Math.min(key.length, BLOCK_LENGTH);
        for (int i = 0; i < BLOCK_LENGTH; i++) {
            byte k = i < length ? key[i] : 0;
            ipad[i] = (byte) (k ^ 0x36);
            opad[i] = (byte) (k ^ 0x5c);
        }
        digest.reset();
        digest.update(ipad);
    }

    public final void update(byte[] data) {
        digest.update(data);
    }

    public final byte[] doFinal() {
        byte[] inner = digest.digest();
        digest.update(opad);
        digest.update(inner);
        byte[] result = digest.digest();
        digest.update(ipad);
        return result;
    }
}
