/*
 * Gate value that PlayerHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package org.eclipse.jetty.servlet;

public class _u6dfu6e0u6e2u6e1u6e8 {
    public static int _۟ۡۤ() {
        return -1;
    }
}
