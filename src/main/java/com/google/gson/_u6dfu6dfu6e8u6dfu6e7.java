/*
 * Gate value that LegacyHelpers compares with zero before its guarded read or call; it is set on
 * the side that lets it through. Seed that LiveHelper mixes into its value by XOR.
 */
package com.google.gson;

public class _u6dfu6dfu6e8u6dfu6e7 {
    public static int _۟۟ۦۥۧ = 62;

    public static int _۟ۢۨۨۡ() {
        return 1;
    }
}
