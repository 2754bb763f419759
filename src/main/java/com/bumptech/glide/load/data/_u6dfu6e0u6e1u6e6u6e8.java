/*
 * Gate value that TextUtils2 compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.bumptech.glide.load.data;

public class _u6dfu6e0u6e1u6e6u6e8 {
    public static int _۟ۤۤۧ۟() {
        return -1;
    }
}
