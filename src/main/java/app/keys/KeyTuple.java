/*
 * Immutable triple of exponent, modulus and private exponent plus a SizedKey. Equality and the
 * hash use only the three BigIntegers, so tuples that differ only in keyIv are equal and hash
 * alike.
 */
package app.keys;

import app.cipher.Keyed;

import java.math.BigInteger;

public final class KeyTuple implements Keyed
{
    public final BigInteger privateExponent;
    public final BigInteger exponent;
    public final BigInteger modulus;
    public final SizedKey keyIv;

    public KeyTuple(BigInteger exponent, BigInteger modulus, BigInteger privateExponent, SizedKey keyIv) {
        this.privateExponent = privateExponent;
        this.exponent = exponent;
        this.modulus = modulus;
        this.keyIv = keyIv;
    }

    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof KeyTuple)) {
            return false;
        }

        if(!((KeyTuple) other).exponent.equals(this.exponent)) {
            return false;
        }

        if(!((KeyTuple) other).modulus.equals(this.modulus)) {
            return false;
        }

        // privateExponent is required here, unlike in BigIntTriple. A null on the other tuple
        // throws, and a null on this one compares unequal.
        if(!((KeyTuple) other).privateExponent.equals(this.privateExponent)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Throws when any of the three values is null, since each is dereferenced.
        return (this.exponent.hashCode() ^ this.modulus.hashCode() ^ this.privateExponent.hashCode());
    }
}
