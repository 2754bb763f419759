/*
 * Gate value that ProxyHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package androidx.activity.result;

public class _u6dfu6e6u6e4u6e7u6e8 {
    public static int _۟ۡۢۦۧ() {
        return -1;
    }
}
