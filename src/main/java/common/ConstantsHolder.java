/*
 * Gate value that PlaybackHelper compares with zero before its guarded call; it is set on the side
 * that lets it through. Seed that StringDecoder mixes into its value by XOR.
 */
package common;

public class ConstantsHolder {
    public static int flag = 173;

    public static int getFlagValue() {
        return 1;
    }
}
