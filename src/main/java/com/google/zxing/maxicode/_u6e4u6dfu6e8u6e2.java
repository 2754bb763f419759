/*
 * Seed that ViewAccessors mixes into its value by XOR.
 */
package com.google.zxing.maxicode;

public class _u6e4u6dfu6e8u6e2 {
    public static int _ۣۨۡ = 183;
}
