/*
 * Gate value that LiveHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.zxing.oned.rss;

public class _u6dfu6e7u6e3u6e6u6e3 {
    public static int _ۣۤۢۨ() {
        return 1;
    }
}
