/*
 * Gate value that AppViewHelpers compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package org.seamless.swing.logging;

public class _u6dfu6dfu6e4u6e6u6e3 {
    public static int _۟ۥۣ۠۠() {
        return -1;
    }
}
