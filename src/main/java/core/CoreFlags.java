/*
 * Seed that PlayerUtils2 mixes into its value by XOR.
 */
package core;

public class CoreFlags {
    public static int flagMask = -412;
}
