/*
 * Gate value that StoreHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.common.primitives;

public class _u6dfu6e6u6e1u6e1u6e1 {
    public static int _۟ۢۨ۟ۨ() {
        return 1;
    }
}
