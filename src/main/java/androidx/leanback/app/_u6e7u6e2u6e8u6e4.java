/*
 * Gate value that TextHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package androidx.leanback.app;

public class _u6e7u6e2u6e8u6e4 {
    public static int _ۣ۟ۨۡۦ() {
        return 1;
    }
}
