/*
 * Stand-in for a crypto library's bit-permutation step as the tree reaches it under this name: a
 * swaps the bits of x selected by mask with the bits shift places above them.
 */
package com.bumptech.glide;

public final class d_2 {
    public static long a(long x, long mask, int shift) {
        long t = (x ^ (x >>> shift)) & mask;
        return x ^ t ^ (t << shift);
    }
}
