/*
 * Mutable holder that pairs a Keyed value with a byte array; both start null.
 */
package app.keys;

import app.cipher.Keyed;

public final class LazyValue implements Keyed
{
    public Keyed wrapped;
    public byte[] data;
}
