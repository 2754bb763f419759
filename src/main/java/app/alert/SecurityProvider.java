/*
 * Source of the crypto algorithms the SMB helpers ask for by name (getMac). An instance is
 * handed to the helpers as the provider in use; kind records what the instance was made for.
 */
package app.alert;

import security.GeneralSecurityException;
import security.Mac2;

public class SecurityProvider {
    public final int kind;

    public SecurityProvider(int kind) {
        this.kind = kind;
    }

    public static Mac2 getMac(String name) throws GeneralSecurityException {
        if ("HMACT64".equals(name)) {
            return new Mac2("MD5");
        }
        throw new GeneralSecurityException("Unknown Mac " + name);
    }
}
