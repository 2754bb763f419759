/*
 * Seed that StoreHelpers mixes into its value by XOR.
 */
package config;

public class ConfigFlags {
    public static int flag = 402;
}
