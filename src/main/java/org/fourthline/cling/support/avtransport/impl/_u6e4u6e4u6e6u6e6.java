/*
 * Gate value that AppHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through. Seed that TextHelper mixes into its value by XOR.
 */
package org.fourthline.cling.support.avtransport.impl;

public class _u6e4u6e4u6e6u6e6 {
    public static int _ۨ۠ۢۨ = -263;

    public static int _۟ۡۤۨۧ() {
        return 1;
    }
}
