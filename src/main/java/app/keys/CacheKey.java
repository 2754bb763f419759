/*
 * Key of a cached image: equal keys name the same cache entry, and updateDigest feeds the key's
 * identity into the digest that names the entry on disk (text as CHARSET bytes).
 */
package app.keys;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public interface CacheKey {
    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest messageDigest);
}
