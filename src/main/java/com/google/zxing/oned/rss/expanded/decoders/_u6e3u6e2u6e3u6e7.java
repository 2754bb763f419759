/*
 * Gate value that DecodeUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package com.google.zxing.oned.rss.expanded.decoders;

public class _u6e3u6e2u6e3u6e7 {
    public static int _ۣ۟ۧۤ۠() {
        return 1;
    }
}
