/*
 * Gate value that AutoSizeHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.flags;

public class AutoSizeFlags {
    public static int maskValue() {
        return 1;
    }
}
