/*
 * Pairs an AEAD cipher engine with a mode number, and turns a raw key plus GCM parameters into an
 * WrappedKey for that engine.
 */
package app.crypto2;

import javax.crypto.spec.GCMParameterSpec;

import app.keys.ByteArrayCopy;
import app.keys.WrappedKey;

import modes.AeadCipher;

public final class CipherAdapter {
    public final AeadCipher engine;
    public final int mode;

    public CipherAdapter(AeadCipher cipher, int i) {
        this.mode = i;
        this.engine = cipher;
    }

    /**
     * Both modes build the same spec: the key wrapped in ByteArrayCopy, plus the tag length and IV
     * taken from spec.
     */
    public final WrappedKey createEngine(byte[] key, GCMParameterSpec spec) {
        switch (this.mode) {
            case 0:
                return new WrappedKey(new ByteArrayCopy(key), spec.getTLen(), spec.getIV());
            default:
                return new WrappedKey(new ByteArrayCopy(key), spec.getTLen(), spec.getIV());
        }
    }
}
