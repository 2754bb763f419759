/*
 * Gate value that CodecUtils and ProbeHelpers compare with zero before each guarded read or call;
 * it is set on the side that lets each through.
 */
package org.fourthline.cling.support.igd;

public class _u6dfu6dfu6dfu6e5u6df {
    public static int _۟۠ۧ۠۟() {
        return 1;
    }
}
