/*
 * Gate value that ProxyHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through. Seed that StringDecoder mixes into its value by XOR.
 */
package com.tencent.smtt.services;

public class _u6dfu6e2u6e7u6e0u6e4 {
    public static int _ۣ۟ۢۨۦ = -319;

    public static int _ۤۦۦۡ() {
        return -1;
    }
}
