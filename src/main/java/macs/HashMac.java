/*
 * HMAC over one of the digests (HMAC-SHA256, HMAC-MD5). init sets the key; until then the key is
 * empty. doFinal writes the MAC and starts over with the same key.
 */
package macs;

import app.crypto2.Digest;

import crypto.BlockCipherEngine;

import java.security.MessageDigest;

public final class HashMac extends BlockCipherEngine {
    public final Digest digest;
    public final byte[] ipad;
    public final byte[] opad;

    public HashMac(Digest digest) {
        this.digest = digest;
        this.blockSize = digest.getDigestSize();
        this.ipad = new byte[digest.blockLength];
        this.opad = new byte[digest.blockLength];
        init(new byte[0]);
    }

    public final void init(byte[] key) {
        MessageDigest md = digest.engine;
        md.reset();
        // A key longer than the digest block is replaced by its hash.
        byte[] k = key.length > ipad.length ? md.digest(key) : key;
        for (int i = 0; i < ipad.length; i++) {
            byte b = i < k.length ? k[i] : 0;
            ipad[i] = (byte) (b ^ 0x36);
            opad[i] = (byte) (b ^ 0x5c);
        }
        md.update(ipad);
    }

    @Override
    public final void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    @Override
    public final int doFinal(byte[] out) {
        MessageDigest md = digest.engine;
        byte[] inner = md.digest();
        md.update(opad);
        md.update(inner);
        byte[] mac = md.digest();
        System.arraycopy(mac, 0, out, 0, mac.length);
        md.update(ipad);
        return mac.length;
    }
}
