/*
 * Gate value that PlayerUtils2 and TextHelper compare with zero before each guarded read or call;
 * it is set on the side that lets each through.
 */
package org.fourthline.cling.transport.spi;

public class _u6e3u6e7u6e7u6e2 {
    public static int _ۣۣ۟۠ۡ() {
        return -1;
    }
}
