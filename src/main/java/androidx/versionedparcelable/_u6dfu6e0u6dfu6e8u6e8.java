/*
 * Gate value that _u6dfu6e1u6e3u6e6u6e2 compares with zero before its guarded read or call; it is
 * set on the side that lets it through.
 */
package androidx.versionedparcelable;

public class _u6dfu6e0u6dfu6e8u6e8 {
    public static int _ۣۤۨۥ() {
        return 1;
    }
}
