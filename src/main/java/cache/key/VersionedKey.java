/*
 * Cache key that pairs a wrapped key with an int version, so that the same key under another
 * version digests and compares as distinct.
 */
package cache.key;

import app.keys.CacheKey;

import app.core.AppContext;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class VersionedKey implements CacheKey {
    public final CacheKey key;
    public final int version;

    public VersionedKey(int version, CacheKey key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        // The version follows the wrapped key's bytes as four big-endian bytes, which is
        // ByteBuffer's default order; version 1 appends 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VersionedKey)) {
            return false;
        }
        VersionedKey versionedKey = (VersionedKey) o;
        return this.version == versionedKey.version && this.key.equals(versionedKey.key);
    }

    @Override
    public int hashCode() {
        return AppContext.combineHash(this.version, this.key);
    }
}
