/*
 * Gate value that ViewUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package androidx.leanback;

public class _u6e0u6e1u6e6u6e5 {
    public static int _۟۠۟ۦ۟() {
        return -1;
    }
}
