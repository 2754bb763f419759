/*
 * Seed that StringDecoder mixes into its value by XOR.
 */
package config;

public class Constants {
    public static int KEY = 318;
}
