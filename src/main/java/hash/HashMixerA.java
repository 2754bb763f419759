/*
 * Hash step used by ConcatUtils.hashMix: folds a constant into a running hash the way generated
 * hashCode methods combine fields (hash * 31 + value).
 */
package hash;

public final class HashMixerA {
    public static int mix(int hash, int constant) {
        return hash * 31 + constant;
    }
}
