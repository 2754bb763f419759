/*
 * Gate value that LivePlayAccessors compares with zero before its guarded read or call; it is set
 * on the side that lets it through. Seed that StringCodec mixes into its value by XOR.
 */
package app.core;

public class CoreGuard {
    public static int guardValue = 433;

    public static int flagValue() {
        return 1;
    }
}
