/*
 * Seed that PipUtils and CodecUtils mix into their values by XOR.
 */
package app.pip;

public class PipConstants {
    public static int pipSeed = 144;
    public static int seed = -95;
}
