/*
 * Holds a static name-to-factory map, filled once at class load, with CCM as type 0 and GCM as
 * type 1.
 */
package app.crypto2;

import java.util.HashMap;

abstract public class CipherRegistry {
    public static final HashMap providers = new HashMap();

    static {
        providers.put("AES/CCM/NoPadding", new CipherFactory(0));
        providers.put("AES/GCM/NoPadding", new CipherFactory(1));
    }
}
