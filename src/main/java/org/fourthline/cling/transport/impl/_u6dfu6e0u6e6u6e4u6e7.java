/*
 * Gate value that PlayerHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package org.fourthline.cling.transport.impl;

public class _u6dfu6e0u6e6u6e4u6e7 {
    public static int _۟ۡۨۨۤ() {
        return 1;
    }
}
