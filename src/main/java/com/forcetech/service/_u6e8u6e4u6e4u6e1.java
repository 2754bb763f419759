/*
 * Gate value that ResourceHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package com.forcetech.service;

public class _u6e8u6e4u6e4u6e1 {
    public static int ۦۣ۠۠() {
        return 1;
    }
}
