/*
 * Loads the app's native library, once; a device without it throws, which the caller ignores.
 */
package com.github.tvbox.osc.util;

public final class LibraryLoader {
    public static boolean loaded;

    private LibraryLoader() {
    }

    public static synchronized void load() {
        if (!loaded) {
            System.loadLibrary("ku9asr");
            loaded = true;
        }
    }
}
