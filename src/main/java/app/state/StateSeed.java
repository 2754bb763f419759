/*
 * Seed that ObjectUtils mixes into its value by XOR.
 */
package app.state;

public class StateSeed {
    public static int seed = 238;
}
