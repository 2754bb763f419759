/*
 * Seed that LiveUtil mixes into its value by XOR.
 */
package app.constants;

public class ConstantTable {
    public static int seed = 309;
}
