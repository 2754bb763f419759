/*
 * Checks CryptoUtils against fixed known-answer vectors for RC4, HMAC-MD5 and MD5, all through one
 * shared SecurityProvider.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import app.alert.SecurityProvider;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class CryptoTest {
    private static final SecurityProvider PROVIDER = new SecurityProvider(0);

    private static String hex(byte[] bytes) {
        // Pads to two hex digits per byte, because BigInteger drops leading zero bytes; signum 1
        // keeps bytes with the high bit set positive.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    @Test
    public void rc4CryptGivesTheKnownKeyStream() {
        byte[] out = CryptoUtils.rc4Crypt(PROVIDER, "Key".getBytes(StandardCharsets.US_ASCII),
                "Plaintext".getBytes(StandardCharsets.US_ASCII));
        assertEquals("bbf316e8d940af0ad3", hex(out));
    }

    @Test
    public void hmacAndMd5GiveTheRfcValues() {
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x0b);
        // RFC 2104: HMAC-MD5 over "Hi There"; the data may come in several parts.
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d",
                hex(CryptoUtils.hmac(PROVIDER, key, "Hi ".getBytes(), "There".getBytes())));
        // MD5 of "a" followed by "bc" must equal MD5 of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hex(CryptoUtils.md5(PROVIDER, "a".getBytes(), "bc".getBytes())));
    }
}
