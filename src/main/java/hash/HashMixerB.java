/*
 * Hash step used by ConcatUtils.hashMixWithOffset: xors a constant into the hash and spreads its
 * bits with the murmur3 32-bit finalizer.
 */
package hash;

public final class HashMixerB {
    public static int mix(int hash, int constant) {
        int h = hash ^ constant;
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }
}
