/*
 * Gate value that LivePlayAccessors and ControllerHelper compare with zero before each guarded read
 * or call; it is set on the side that lets each through. Seed that _u6dfu6e1u6e3u6e6u6e2 mixes into
 * its value by XOR.
 * The seed is kept non-negative so that _u6dfu6e1u6e3u6e6u6e2._۟ۢۥۣۤ() is too, the side on which
 * PlayerHelper sets the padding.
 */
package com.google.zxing.datamatrix.detector;

public class _u6dfu6e5u6e0u6e6u6e6 {
    public static int _ۣ۟۟ۦ = 212;

    public static int ۦۧۡ() {
        return -1;
    }
}
