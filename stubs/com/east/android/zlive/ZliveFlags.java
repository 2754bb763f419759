/*
 * Flag read by ViewHelper.channelsOf: zero selects the working path, which returns the
 * repository's own channel list.
 */
package com.east.android.zlive;

public final class ZliveFlags {
    public static int flag() {
        return 0;
    }
}
