/*
 * Stand-in for Conceal's SharedPrefsBackedKeyChain (renamed keystore.StoredKey in this tree): the
 * cipher key of size keySize kept in prefs, made with random on first use; key caches it once
 * loaded is set.
 */
package keystore;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.ReseedingRandom;
import crypto.KeySize;

public final class StoredKey {
    public final SharedPreferences prefs;
    public final ReseedingRandom random = new ReseedingRandom();
    public final KeySize keySize;
    public byte[] key;
    public boolean loaded;

    public StoredKey(Context context, KeySize keySize) {
        this.prefs = context.getSharedPreferences("crypto." + keySize, 0);
        this.keySize = keySize;
    }
}
