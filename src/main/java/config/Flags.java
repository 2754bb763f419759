/*
 * Seed that StrUtil mixes into its value by XOR.
 */
package config;

public class Flags {
    public static int bits = 189;
}
