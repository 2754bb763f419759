/*
 * Seed that TextUtil mixes into its value by XOR.
 */
package app.mask;

public class MaskHolder {
    public static int mask = 391;
}
