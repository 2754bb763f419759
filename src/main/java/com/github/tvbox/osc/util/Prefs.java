/*
 * Reads a stored setting from the Hawk store, or the given default when none is stored.
 */
package com.github.tvbox.osc.util;

import com.orhanobut.hawk.Hawk;

public final class Prefs {
    private Prefs() {
    }

    public static <T> T get(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }
}
