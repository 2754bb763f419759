/*
 * Gate value that CompatUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package org.eclipse.jetty.client;

public class u6e6u6dfu6e5u6e8 {
    public static int _۟ۤۡۨۥ() {
        return -1;
    }
}
