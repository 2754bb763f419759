/*
 * Gate value that DecodeUtils and TextHelper compare with zero before each guarded read or call; it
 * is set on the side that lets each through. Seed that PlayerUtils2, ReflectionBridge and
 * StringDecoder mix into their values by XOR.
 */
package com.tencent.smtt.utils.a;

public class u6e5u6e5u6e6u6df {
    public static int _۠۟ۤۨ = 118;

    public static int _ۣۧۥۦ() {
        return -1;
    }
}
