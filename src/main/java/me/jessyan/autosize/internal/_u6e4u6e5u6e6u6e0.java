/*
 * Gate value that DecodeUtils and AppViewHelpers compare with zero before each guarded read or
 * call; it is set on the side that lets each through.
 */
package me.jessyan.autosize.internal;

public class _u6e4u6e5u6e6u6e0 {
    public static int _ۣ۟۟ۢ۟() {
        return -1;
    }
}
