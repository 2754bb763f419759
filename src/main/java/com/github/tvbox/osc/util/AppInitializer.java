/*
 * Startup initialisation: init keeps the application context, defaults gives the startup
 * settings with their default values, and setup stores each of them that is not stored yet.
 */
package com.github.tvbox.osc.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AppInitializer {
    public static Context context;

    private AppInitializer() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Map<String, String> defaults() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put(SettingsStore.PRIMARY, "");
        values.put(SettingsStore.SECONDARY, "");
        return values;
    }

    public static void setup(Map<String, String> values) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(SettingsStore.FILE, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!prefs.contains(entry.getKey())) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }

    public static String stageName() {
        return "views";
    }
}
