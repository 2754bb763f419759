/*
 * Static name-to-factory map for older ciphers, filled at class load, with DES in ECB mode as type
 * 2 and RC4 as type 3.
 */
package app.crypto2;

import java.util.HashMap;

abstract public class LegacyCipherRegistry {
    public static final HashMap legacyProviders = new HashMap();

    static {
        legacyProviders.put("DES/ECB/NoPadding", new CipherFactory(2));
        legacyProviders.put("RC4", new CipherFactory(3));
    }
}
