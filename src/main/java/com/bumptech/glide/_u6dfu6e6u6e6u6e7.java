/*
 * Gate value that TextUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.bumptech.glide;

public class _u6dfu6e6u6e6u6e7 {
    public static int _ۣ۟ۡۡۨ() {
        return 1;
    }
}
