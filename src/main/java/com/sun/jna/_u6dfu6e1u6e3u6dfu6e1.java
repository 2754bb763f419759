/*
 * Gate value that AppUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.sun.jna;

public class _u6dfu6e1u6e3u6dfu6e1 {
    public static int _ۨۦۢۦ() {
        return -1;
    }
}
