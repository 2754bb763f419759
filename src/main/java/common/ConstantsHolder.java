/*
 * Gate value that PlaybackHelper compares with zero before binding the window click listener (set
 * on the side that lets it through), and the flag StringDecoder mixes into its key.
 */
package common;

public final class ConstantsHolder {
    public static int flag = 1;

    public static int getFlagValue() {
        return 1;
    }
}
