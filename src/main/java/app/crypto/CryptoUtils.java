/*
 * Static helpers that compute an HMAC, an MD5 digest or an RC4 transform through the crypto
 * classes, turning the checked GeneralSecurityException into an unchecked CryptoRuntimeException.
 * Each takes a SecurityProvider only to dereference it; the algorithm objects come from static
 * lookups or constructors.
 */
package app.crypto;

import streams.InvalidCipherException;

import base.StreamProcessor;

import live.ui.Rc4Cipher;

import app.alert.SecurityProvider;

import commons.ByteCharsets;
import provider.CipherRegistration;

import app.crypto2.BlockCipherEngine;
import app.crypto2.Digest;
import app.crypto2.LegacyCipherRegistry;

import security.Mac2;
import security.GeneralSecurityException;

import errors.CryptoRuntimeException;

import java.nio.charset.Charset;

public abstract class CryptoUtils {
    public static final int NONE = 0x0;

    static {
        Charset charset = ByteCharsets.concealFlags;
    }

    public static byte[] hmac(SecurityProvider provider, byte[] key, byte[]... data) {
        byte[] result;
        try {
            // Dereferencing provider makes a null provider fail with NullPointerException before
            // any work, while the Mac itself comes from the static lookup by algorithm name.
            provider.getClass();
            Mac2 mac = SecurityProvider.getMac("HMACT64");
            mac.init(key);
            for (byte[] d : data) {
                mac.update(d);
            }
            result = mac.doFinal();
            return result;
        } catch (GeneralSecurityException e) {
            throw new CryptoRuntimeException(e);
        }
    }

    public static byte[] md5(SecurityProvider provider, byte[]... data) {
        byte[] result;
        try {
            // keeps the checked catch clause below legal
            if (false) {
                throw (GeneralSecurityException) null;
            }
            provider.getClass();
            Digest digest = new Digest("MD5");
            for (byte[] d : data) {
                digest.update(d);
            }
            result = digest.digest();
            return result;
        } catch (GeneralSecurityException e) {
            throw new CryptoRuntimeException(e);
        }
    }

    public static byte[] rc4Crypt(SecurityProvider provider, byte[] key, byte[] input) {
        // The result always has the input's length, because this buffer is what gets returned.
        byte[] output = new byte[input.length];
        try {
            provider.getClass();
            // The engine comes from the legacy registry under the key RC4; a missing entry falls
            // through to IllegalArgumentException, which the catch below does not wrap.
            CipherRegistration registration = (CipherRegistration) LegacyCipherRegistry.legacyProviders.get("RC4");
            if (registration != null) {
                BlockCipherEngine cipher = (BlockCipherEngine) registration.create();
                cipher.init(key);
                // In mode 0 the count returned by processBytes is passed on to the stream
                // processor; any other mode instead re-initializes the Rc4Cipher engine with its
                // own stored key.
                int pos = cipher.processBytes(input, output, input.length);
                if (cipher.mode == 0) {
                    try {
                        // keeps the checked catch clause below legal
                        if (false) {
                            throw (InvalidCipherException) null;
                        }
                        StreamProcessor processor = (StreamProcessor) cipher.engine;
                        processor.process(pos, output);
                    } catch (InvalidCipherException e) {
                        // An InvalidCipherException is wrapped twice, first as
                        // GeneralSecurityException here and then as CryptoRuntimeException by the
                        // outer catch.
                        throw new GeneralSecurityException(e);
                    }
                } else {
                    Rc4Cipher rc4Cipher = (Rc4Cipher) cipher.engine;
                    rc4Cipher.init(rc4Cipher.key);
                }
                return output;
            }
            throw new IllegalArgumentException("Unknown Cipher RC4");
        } catch (GeneralSecurityException e) {
            throw new CryptoRuntimeException(e);
        }
    }
}
