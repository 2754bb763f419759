/*
 * The components registered at startup, in order: the default one (the live player screen) and
 * the extra one (its background playback service).
 */
package com.github.tvbox.osc.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Components {
    public static final List<String> registered = new CopyOnWriteArrayList<>();

    private Components() {
    }

    public static String defaultComponent() {
        return "com.github.tvbox.osc.ui.activity.LivePlayActivity";
    }

    public static String extraComponent() {
        return "com.github.tvbox.osc.player.LiveBackgroundPlayService";
    }

    public static void register(String component) {
        if (!registered.contains(component)) {
            registered.add(component);
        }
    }
}
