/*
 * Writes a line to the Android log at the given level: 0 debug, 1 info, 2 warning, else error.
 */
package com.github.tvbox.osc.util;

import android.util.Log;

public final class LogHelper {
    public static final String TAG = "LiveTV";

    private LogHelper() {
    }

    public static void log(int level, String message) {
        switch (level) {
            case 0: Log.d(TAG, message); break;
            case 1: Log.i(TAG, message); break;
            case 2: Log.w(TAG, message); break;
            default: Log.e(TAG, message); break;
        }
    }
}
