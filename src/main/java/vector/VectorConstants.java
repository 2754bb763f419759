/*
 * Seed that _u6dfu6dfu6e1u6e0u6e5 mixes into its value by XOR; it is negative so that DecodeUtils,
 * which compares that value with zero, takes its guarded read.
 */
package vector;

public class VectorConstants {
    public static int vectorSeed = -300;
}
