/*
 * Gate value that ViewHelper and _u6dfu6e1u6e3u6e6u6e2 compare with zero before each guarded read
 * or call; it is set on the side that lets each through.
 */
package androidx.lifecycle.viewmodel;

public class _u6e7u6e6u6e6u6e0 {
    public static int _۟ۢۧۥۡ() {
        return -1;
    }
}
