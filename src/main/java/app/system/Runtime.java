/*
 * Seed that LivePlayHelper mixes into its value by XOR.
 */
package app.system;

public class Runtime {
    public static int seed = 233;
}
