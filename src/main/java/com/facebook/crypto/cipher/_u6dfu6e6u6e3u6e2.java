/*
 * Gate value that TextUtils2 and CompatUtils compare with zero before each guarded read or call; it
 * is set on the side that lets each through.
 */
package com.facebook.crypto.cipher;

public class _u6dfu6e6u6e3u6e2 {
    public static int _ۢۡۨ۟() {
        return -1;
    }
}
