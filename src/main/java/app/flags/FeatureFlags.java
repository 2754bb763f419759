/*
 * Gate value that DecodeUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.flags;

public class FeatureFlags {
    public static int gate() {
        return -1;
    }
}
