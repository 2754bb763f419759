/*
 * Gate value that AppHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through. Seed that AppUtils mixes into its value by XOR.
 */
package org.greenrobot.eventbus.android;

public class _u6dfu6e1u6e8u6e7u6e3 {
    public static int _ۡۥۧ۟ = 477;

    public static int _ۧ۟ۢۡ() {
        return 1;
    }
}
