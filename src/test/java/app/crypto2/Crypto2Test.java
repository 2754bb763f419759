/*
 * Drives engines taken from LegacyCipherRegistry and a counter-mode key generator taken from
 * KdfRegistry. The legacy helper looks up a CipherFactory by transformation name, creates the
 * engine and calls init with the key before any processBytes. processBytes keeps partial input
 * between calls and returns how many output bytes it wrote. The KDF test sets the generator's
 * fields by hand and recomputes its block with the JDK's HmacSHA256.
 */
package app.crypto2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import macs.HashMac;
import media.CtrCipher;
import org.junit.Test;

public class Crypto2Test {

    private static byte[] bytes(String hex) {
        // The 01 prefix keeps leading zero digits and stops a high first digit from turning into a
        // sign byte; the prefix byte is then dropped. For example "0a" parses to 0x010a, giving
        // {1, 10}, and the method returns {10}.
        byte[] b = new BigInteger("01" + hex, 16).toByteArray();
        return java.util.Arrays.copyOfRange(b, 1, b.length);
    }

    private static BlockCipherEngine legacy(String name, byte[] key) {
        BlockCipherEngine engine = (BlockCipherEngine) ((CipherFactory) LegacyCipherRegistry.legacyProviders.get(name)).create();
        engine.init(key);
        return engine;
    }

    @Test
    public void desEncryptsTheKnownBlockAcrossCalls() {
        byte[] plain = bytes("0123456789abcdef0123456789abcdef");
        byte[] expected = bytes("85e813540f0ab40585e813540f0ab405");
        byte[] out = new byte[16];
        // In ECB the two equal input blocks give two equal output blocks, and all 16 bytes come
        // back from one call.
        assertEquals(16, legacy("DES/ECB/NoPadding", bytes("133457799bbcdff1")).processBytes(plain, out, 16));
        assertArrayEquals(expected, out);
        // 3 bytes are only buffered; the next 13 complete the first block and the second.
        BlockCipherEngine des = legacy("DES/ECB/NoPadding", bytes("133457799bbcdff1"));
        byte[] split = new byte[16];
        assertEquals(0, des.processBytes(java.util.Arrays.copyOf(plain, 3), split, 3));
        assertEquals(16, des.processBytes(java.util.Arrays.copyOfRange(plain, 3, 16), split, 13));
        assertArrayEquals(expected, split);
        // init rejects this key with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> legacy("DES/ECB/NoPadding", bytes("0101010101010101")));
    }

    @Test
    public void rc4EngineCarriesItsStateBetweenCalls() {
        BlockCipherEngine rc4 = legacy("RC4", "Key".getBytes());
        byte[] plain = "Plaintext".getBytes();
        byte[] out = new byte[9];
        // Four bytes and then five must continue one key stream, giving the same bytes that
        // CryptoTest gets from a single nine-byte call.
        rc4.processBytes(plain, out, 4);
        byte[] rest = new byte[5];
        rc4.processBytes(java.util.Arrays.copyOfRange(plain, 4, 9), rest, 5);
        System.arraycopy(rest, 0, out, 4, 5);
        assertArrayEquals(bytes("bbf316e8d940af0ad3"), out);
    }

    @Test
    public void kdfCounterBlockIsTheMacOfIvCounterAndTrailer() throws Exception {
        CtrCipher ctr = ((SubscribeTask) ((CipherFactory) KdfRegistry.kdfProviders.get("KDF/Counter/HMACSHA256")).create()).generator;
        ((HashMac) ctr.cipher).init("k".getBytes());
        ctr.iv = new byte[] {1, 2};
        ctr.counter = new byte[4];
        ctr.trailer = new byte[] {3};
        // advanceCounter turns the 32 bytes already processed into block number 2, writes it into
        // the four-byte counter, and MACs iv, counter and trailer into buffer.
        ctr.processed = 32;
        ctr.advanceCounter();
        // processed 32 with 32-byte blocks is block number 2.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("k".getBytes(), "HmacSHA256"));
        assertArrayEquals(mac.doFinal(new byte[] {1, 2, 0, 0, 0, 2, 3}), ctr.buffer);
    }
}
