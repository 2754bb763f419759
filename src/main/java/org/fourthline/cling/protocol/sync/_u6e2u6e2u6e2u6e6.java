/*
 * Gate value that PlayerUtils2 and LiveUiHelper compare with zero before each guarded read or call;
 * it is set on the side that lets each through.
 */
package org.fourthline.cling.protocol.sync;

public class _u6e2u6e2u6e2u6e6 {
    public static int _ۣۣۥۣ() {
        return -1;
    }
}
