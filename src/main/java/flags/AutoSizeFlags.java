/*
 * Seed that MediaHelpers mixes into its value by XOR.
 */
package flags;

public class AutoSizeFlags {
    public static int mask = 311;
}
