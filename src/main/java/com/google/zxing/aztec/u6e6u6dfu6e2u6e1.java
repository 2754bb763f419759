/*
 * Gate value that TextUtils2 compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.zxing.aztec;

public class u6e6u6dfu6e2u6e1 {
    public static int _ۣ۟ۤۧۤ() {
        return -1;
    }
}
