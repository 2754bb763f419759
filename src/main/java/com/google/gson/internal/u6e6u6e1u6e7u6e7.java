/*
 * Gate value that _u6e0u6e8u6e5u6df compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package com.google.gson.internal;

public class u6e6u6e1u6e7u6e7 {
    public static int _۠۠ۧۡ() {
        return 1;
    }
}
