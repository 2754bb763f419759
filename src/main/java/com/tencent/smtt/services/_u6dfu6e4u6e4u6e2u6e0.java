/*
 * Gate value that CodecUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.tencent.smtt.services;

public class _u6dfu6e4u6e4u6e2u6e0 {
    public static int ۦۣۨ۟() {
        return 1;
    }
}
