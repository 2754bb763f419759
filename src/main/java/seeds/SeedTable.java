/*
 * Seed that AppHelper mixes into its value by XOR.
 */
package seeds;

public class SeedTable {
    public static int seed = 381;
}
