/*
 * Value type of three BigIntegers. Its equals and hashCode treat the private exponent as optional:
 * two nulls match, and a null adds nothing to the hash.
 */
package app.keys;

import app.cipher.Keyed;

import java.math.BigInteger;

public final class BigIntTriple implements Keyed
{
    public BigInteger privateExponent;
    public BigInteger publicExponent;
    public BigInteger modulus;

    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof BigIntTriple)) {
            return false;
        }

        BigInteger v0 = this.privateExponent;
        if(v0 != null) {
            if(!v0.equals(((BigIntTriple) other).privateExponent)) {
                return false;
            }
        } else if(((BigIntTriple) other).privateExponent != null) {
            return false;
        }

        // publicExponent and modulus are called on without null checks, so a null in either throws
        // instead of returning false.
        if(!((BigIntTriple) other).publicExponent.equals(this.publicExponent)) {
            return false;
        }

        if(!((BigIntTriple) other).modulus.equals(this.modulus)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Built by XOR of the field hashes. Equal fields give equal hashes, which keeps it
        // consistent with equals.
        int v0 = (this.publicExponent.hashCode() ^ this.modulus.hashCode());
        BigInteger v1 = this.privateExponent;
        if(v1 != null) {
            v0 ^= v1.hashCode();
        }
        return v0;
    }
}
