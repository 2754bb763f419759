/*
 * Seed that u6e5u6e2u6e1u6e5 mixes into its value by XOR.
 */
package app.gate;

public class AutoSizeFlags {
    public static int value = 91;
}
