/*
 * Gate value that DecodeUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.sun.jna.ptr;

public class _u6dfu6e2u6e0u6e1u6e3 {
    public static int _ۤۤۥۣ() {
        return -1;
    }
}
