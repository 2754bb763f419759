/*
 * Gate value that ViewUtils and LivePlayAccessors compare with zero before each guarded read or
 * call; it is set on the side that lets each through.
 */
package me.jessyan.autosize.unit;

public class _u6e7u6e3u6e6u6e5 {
    public static int _۟ۧۦۡ() {
        return 0;
    }
}
