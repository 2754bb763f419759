/*
 * Gate value that StringAndViewHelper compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package com.xunlei.downloadlib.parameter;

public class _u6dfu6dfu6e5u6e7u6e2 {
    public static int _ۣۡۦ۠() {
        return 1;
    }
}
