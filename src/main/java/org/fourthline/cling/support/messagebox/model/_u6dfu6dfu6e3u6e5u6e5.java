/*
 * Gate value that AppHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through. Seed that StringDecoder mixes into its value by XOR.
 */
package org.fourthline.cling.support.messagebox.model;

public class _u6dfu6dfu6e3u6e5u6e5 {
    public static int _ۤۦۣۨ = 95;

    public static int _۟۟ۨ() {
        return 1;
    }
}
