/*
 * Gate value that AppHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package androidx.constraintlayout.widget;

public class _u6e1u6e2u6e4 {
    public static int _۟ۨ۟۠() {
        return -1;
    }
}
