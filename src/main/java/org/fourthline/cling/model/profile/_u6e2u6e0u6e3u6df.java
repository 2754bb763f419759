/*
 * Gate value that ProxyHelper and ControllerHelper compare with zero before each guarded read or
 * call; it is set on the side that lets each through. Seed that DecodeUtils and PoolingViewHelper
 * mix into their values by XOR.
 */
package org.fourthline.cling.model.profile;

public class _u6e2u6e0u6e3u6df {
    public static int _ۡۦۨۨ = 341;

    public static int _ۢۦۦۡ() {
        return 1;
    }
}
