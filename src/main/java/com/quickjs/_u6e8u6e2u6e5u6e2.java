/*
 * Seed that LivePlayAccessors mixes into its value by XOR.
 */
package com.quickjs;

public class _u6e8u6e2u6e5u6e2 {
    public static int _ۣ۟ۤۨ۟ = 226;
}
