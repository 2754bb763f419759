/*
 * Gate value that CompatUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package xyz.doikki.videoplayer.controller;

public class _u6dfu6e6u6e3u6e6u6e7 {
    public static int _ۣۣۤۨ() {
        return -1;
    }
}
