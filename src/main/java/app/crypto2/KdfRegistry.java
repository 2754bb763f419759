/*
 * Static map, filled at class load, that registers the counter-mode HMAC-SHA256 KDF as factory
 * type 4.
 */
package app.crypto2;

import java.util.HashMap;

public abstract class KdfRegistry {
    public static final HashMap kdfProviders = new HashMap();

    static {
        kdfProviders.put("KDF/Counter/HMACSHA256", new CipherFactory(4));
    }
}
