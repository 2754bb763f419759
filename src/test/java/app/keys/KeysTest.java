/*
 * Checks equality of key value types: SizedKey compares its number and its byte content, KeyTuple
 * ignores its last argument but not its third, and BigIntTriple counts privateExponent along with
 * its other fields.
 */
package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import org.junit.Test;

public class KeysTest {

    @Test
    public void keysCompareByContent() {
        byte[] bytes = {1, 2, 3};
        SizedKey key = new SizedKey(7, bytes);
        // Changing the caller's array after construction leaves the key equal to {1, 2, 3}, so
        // SizedKey keeps its own copy.
        bytes[0] = 9;
        assertEquals(new SizedKey(7, new byte[] {1, 2, 3}), key);
        assertEquals(new SizedKey(7, new byte[] {1, 2, 3}).hashCode(), key.hashCode());
        assertNotEquals(new SizedKey(8, new byte[] {1, 2, 3}), key);
        // Tuples that differ only in keyIv are equal; the private exponent counts.
        KeyTuple a = new KeyTuple(BigInteger.ONE, BigInteger.TEN, BigInteger.TWO, key);
        assertEquals(a, new KeyTuple(BigInteger.ONE, BigInteger.TEN, BigInteger.TWO, null));
        assertNotEquals(a, new KeyTuple(BigInteger.ONE, BigInteger.TEN, BigInteger.ZERO, key));
        BigIntTriple t = new BigIntTriple();
        t.publicExponent = BigInteger.ONE;
        t.modulus = BigInteger.TEN;
        BigIntTriple u = new BigIntTriple();
        u.publicExponent = BigInteger.ONE;
        u.modulus = BigInteger.TEN;
        assertEquals(t, u);
        u.privateExponent = BigInteger.TWO;
        assertNotEquals(t, u);
    }
}
