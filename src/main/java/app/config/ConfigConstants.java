/*
 * Seed that DecodeUtils, LegacyHelpers and ViewHelper mix into their values by XOR.
 */
package app.config;

public class ConfigConstants {
    public static int xorKey = 92;
    public static int flags = -57;
    public static int seed = 408;
}
