/*
 * Holds a versioned key byte array together with the ByteArrayCopy it came from; this constructor
 * always leaves extra null.
 */
package app.keys;

import app.cipher.Keyed;

public final class WrappedKey implements Keyed
{
    public final byte[] data;
    public final int version;
    public final ByteArrayCopy source;
    public final byte[] extra;

    public WrappedKey(ByteArrayCopy source, int version, byte[] data) {
        this.source = source;
        this.data = data.clone();
        this.version = version;
        this.extra = null;
    }
}
