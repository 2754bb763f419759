/*
 * Stand-in for Hawk (com.orhanobut:hawk), the key-value store the app keeps its settings in.
 * Values live in the "Hawk2" SharedPreferences as Gson JSON, each prefixed with the value's class
 * (and, for collections and maps, the classes of their elements) so get() gives back the type put.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public final class Hawk {

    private static final Gson GSON = new Gson();
    /**
     * prefs stays null until Builder.build runs, so any call before that throws a
     * NullPointerException here; Hawk itself throws an IllegalStateException saying it is not
     * built.
     */
    private static SharedPreferences prefs;

    private Hawk() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return delete(key);
        }
        String first = "";
        String second = "";
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            first = ((Collection<?>) value).iterator().next().getClass().getName();
        } else if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
            Map.Entry<?, ?> entry = ((Map<?, ?>) value).entrySet().iterator().next();
            first = entry.getKey().getClass().getName();
            second = entry.getValue().getClass().getName();
        }
        String stored = value.getClass().getName() + "|" + first + "|" + second + "|" + GSON.toJson(value);
        return prefs.edit().putString(key, stored).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        String[] parts = stored.split("\\|", 4);
        try {
            Class<?> type = Class.forName(parts[0]);
            Type full = type;
            if (!parts[1].isEmpty() && parts[2].isEmpty()) {
                full = TypeToken.getParameterized(type, Class.forName(parts[1])).getType();
            } else if (!parts[1].isEmpty()) {
                full = TypeToken.getParameterized(type, Class.forName(parts[1]), Class.forName(parts[2])).getType();
            }
            return (T) GSON.fromJson(parts[3], full);
        } catch (ClassNotFoundException e) {
            return defaultValue;
        }
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static boolean delete(String key) {
        return prefs.edit().remove(key).commit();
    }

    public static boolean deleteAll() {
        return prefs.edit().clear().commit();
    }

    /** Returned by init; build() opens the store. */
    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void build() {
            prefs = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }
}
