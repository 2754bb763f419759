/*
 * Gate value that DecodeUtils and u6e6u6e7u6e0u6e8 compare with zero before each guarded read or
 * call; it is set on the side that lets each through.
 */
package com.google.zxing.oned;

public class _u6dfu6dfu6e4u6e6u6e2 {
    public static int _ۣ۟۟ۨۥ() {
        return 1;
    }
}
