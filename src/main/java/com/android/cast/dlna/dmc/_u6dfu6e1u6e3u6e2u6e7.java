/*
 * Gate value that MiscUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.android.cast.dlna.dmc;

public class _u6dfu6e1u6e3u6e2u6e7 {
    public static int _ۣ۟ۧۧۦ() {
        return -1;
    }
}
