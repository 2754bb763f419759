/*
 * Gate value that FileHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.bumptech.glide.load.data;

public class _u6e8u6dfu6e7u6df {
    public static int _ۣۤۡۦ() {
        return 1;
    }
}
