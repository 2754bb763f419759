/*
 * Gate value that StringDecoder compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package com.xunlei.downloadlib;

public class _u6e1u6e4u6e4u6e4 {
    public static int _۠ۢۧ() {
        return -1;
    }
}
