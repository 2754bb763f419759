/*
 * Stand-in for the zlive P2P engine's ZLives entry point (the native engine is not rebuilt here):
 * one shared instance that never becomes ready, since no engine core can run.
 */
package com.east.android.zlive;

import android.content.Context;

public class ZLives {
    private static final ZLives INSTANCE = new ZLives();

    public static ZLives get() {
        return INSTANCE;
    }

    public boolean isReady(Context context) {
        return false;
    }
}
