/*
 * Gate value that ResourceHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through. Seed that MiscUtils mixes into its value by XOR.
 */
package androidx.leanback.widget;

public class _u6e8u6e3u6e3u6e4 {
    public static int _۟ۡۢۧۥ = 176;

    public static int _ۡۤۤ() {
        return 1;
    }
}
