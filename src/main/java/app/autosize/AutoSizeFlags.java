/*
 * Gate value that DecodeUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.autosize;

public class AutoSizeFlags {
    public static int flagValue() {
        return 1;
    }
}
