/*
 * Keeps its own copy of the given bytes, so later writes to the caller's array do not reach it; a
 * null argument throws.
 */
package app.keys;

import app.cipher.Keyed;

public class ByteArrayCopy implements Keyed
{
    public final byte[] copy;

    public ByteArrayCopy(byte[] bytes) {
        this.copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.copy, 0, bytes.length);
    }
}
