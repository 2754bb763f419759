/*
 * Gate value that DecodeUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.zxing.qrcode.encoder;

public class _u6e7u6dfu6e1u6e2 {
    public static int _ۨۦۣۧ() {
        return -1;
    }
}
