/*
 * Gate value that TextHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.zxing.qrcode.decoder;

public class _u6e7u6e3u6e2u6e0 {
    public static int _ۣۢۡۥ() {
        return -1;
    }
}
