/*
 * Seed that u6e6u6e7u6e0u6e8 mixes into its value by XOR.
 */
package constants;

public class ConstantsHolder {
    public static int constantSeed = 226;
}
