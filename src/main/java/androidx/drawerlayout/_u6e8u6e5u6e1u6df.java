/*
 * Gate value that ObjectUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package androidx.drawerlayout;

public class _u6e8u6e5u6e1u6df {
    public static int _۟۟۟ۦۨ() {
        return -1;
    }
}
