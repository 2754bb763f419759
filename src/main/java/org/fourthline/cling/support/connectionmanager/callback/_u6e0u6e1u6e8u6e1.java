/*
 * Gate value that StringDecoder compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package org.fourthline.cling.support.connectionmanager.callback;

public class _u6e0u6e1u6e8u6e1 {
    public static int _۠ۨۦۧ() {
        return 1;
    }
}
