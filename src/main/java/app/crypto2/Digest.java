/*
 * Message digest named by its algorithm (MD5, SHA-256, SHA-512): update feeds bytes, digest
 * returns the hash and starts over. blockLength is the digest's internal block size, which HMAC
 * needs.
 */
package app.crypto2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    public final MessageDigest engine;
    public final int blockLength;

    public Digest(String algorithm) {
        this(algorithm, 64);
    }

    public Digest(String algorithm, int blockLength) {
        try {
            this.engine = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        this.blockLength = blockLength;
    }

    public final void update(byte[] data) {
        engine.update(data);
    }

    public final void update(byte[] data, int offset, int length) {
        engine.update(data, offset, length);
    }

    public final byte[] digest() {
        return engine.digest();
    }

    public final int getDigestSize() {
        return engine.getDigestLength();
    }
}
