/*
 * Cache key that adds nothing to a digest, shared through EMPTY_KEY; equality stays
 * identity-based.
 */
package cache.key;

import app.keys.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    public static final EmptySignature EMPTY_KEY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
