/*
 * The startup settings kept in the app's shared preferences: the primary and secondary values
 * that LoginActivity hands on at startup, and the values applied under their keys for the rest of
 * the process.
 */
package com.github.tvbox.osc.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsStore {
    public static final String FILE = "settings";
    public static final String PRIMARY = "primary";
    public static final String SECONDARY = "secondary";

    /** The values applied so far, by key; an empty value is applied as a removal. */
    public static final Map<String, String> applied = new ConcurrentHashMap<>();

    private SettingsStore() {
    }

    public static String read(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String primary(Context context) {
        return read(context, PRIMARY);
    }

    public static String secondary(Context context) {
        return read(context, SECONDARY);
    }

    public static void apply(String value, String key) {
        if (value == null || value.isEmpty()) {
            applied.remove(key);
        } else {
            applied.put(key, value);
        }
    }
}
