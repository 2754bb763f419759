/*
 * Stand-in for ForceTech's PxpUtil (the native P2P engine is not rebuilt here): maps a stream
 * URL's scheme to the engine service that serves it and to the local HTTP port that service
 * listens on. The engine services (PxpService) run no engine, so nothing answers on those ports.
 */
package com.forcetech.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PxpUtil {
    /** Engine schemes; each one's port is 9906 plus its index here. */
    public static final List<String> SCHEMES = Arrays.asList(
            "p2p", "p3p", "p4p", "p5p", "p6p", "p7p", "p8p", "p9p", "mitv", "vjms");

    private PxpUtil() {
    }

    public static String scheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme == null ? "" : scheme.toLowerCase(Locale.US);
    }

    public static int port(String scheme) {
        return 9906 + Math.max(0, SCHEMES.indexOf(scheme));
    }

    /** Names the engine service for the scheme, e.g. com.forcetech.service.PxpService$P2p. */
    public static Intent intent(Context context, String scheme) {
        String name = PxpService.class.getName() + "$" + Character.toUpperCase(scheme.charAt(0)) + scheme.substring(1);
        return new Intent().setComponent(new ComponentName(context.getPackageName(), name));
    }

    /** The scheme whose engine service the component is. */
    public static String trans(ComponentName component) {
        String name = component.getClassName();
        return name.substring(name.lastIndexOf('$') + 1).toLowerCase(Locale.US);
    }
}
