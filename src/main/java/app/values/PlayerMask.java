/*
 * Seed that PlayerHelper mixes into its value by XOR; it is negative so that PipUtils, which
 * compares that value with zero, takes its guarded read.
 */
package app.values;

public class PlayerMask {
    public static int mask = -734;
}
