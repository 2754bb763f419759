/*
 * Gate value that ResourceHelper and LegacyHelpers compare with zero before each guarded read or
 * call; it is set on the side that lets each through.
 */
package org.fourthline.cling.model.resource;

public class _u6e8u6e1u6e0u6e8 {
    public static int _۟ۡ۠ۡۤ() {
        return -1;
    }
}
