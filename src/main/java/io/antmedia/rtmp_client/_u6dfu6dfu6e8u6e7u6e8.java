/*
 * Gate value that LiveUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package io.antmedia.rtmp_client;

public class _u6dfu6dfu6e8u6e7u6e8 {
    public static int _ۣۨۧ۟() {
        return 1;
    }
}
