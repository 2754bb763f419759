/*
 * Seed that LiveControlHelper mixes into its value by XOR.
 */
package app.format;

public class FormatSeed {
    public static int seed = 165;
}
