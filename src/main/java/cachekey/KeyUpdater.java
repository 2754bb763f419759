/*
 * Adds an option's value to a cache key digest, after the option's key bytes.
 */
package cachekey;

import java.security.MessageDigest;

public interface KeyUpdater {

    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
