/*
 * Seed that _u6dfu6e3u6e3u6e0u6e0 mixes into its value by XOR.
 */
package tables;

public class ConstantTable {
    public static int tableSeed = 412;
}
