/*
 * Stand-in for Tencent X5's QbSdk (the X5 core is not available here). A local core package can
 * be "installed": it is copied to files/tbs/core_<version>.apk and its version reported, but no
 * core can ever be loaded, so canLoadX5 is false and initialisation reports the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public static final Map<String, Object> settings = new HashMap<>();
    public static TbsListener tbsListener;
    public static boolean coreInited;
    public static boolean forceSystemWebView;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    private static File coreDir(Context context) {
        return new File(context.getFilesDir(), "tbs");
    }

    /** The version of the installed core package, or 0 when none is installed. */
    public static int getTbsVersion(Context context) {
        File[] files = coreDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.startsWith("core_") && name.endsWith(".apk")) {
                    try {
                        return Integer.parseInt(name.substring(5, name.length() - 4));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return 0;
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void reset(Context context) {
        File[] files = coreDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        coreInited = false;
    }

    /** Copies the core package and reports install code 200, or 201 when it cannot be copied. */
    public static void installLocalTbsCore(Context context, int version, String path) {
        int code = 200;
        File dir = coreDir(context);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(new File(dir, "core_" + version + ".apk"))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            code = 201;
        }
        if (tbsListener != null) {
            tbsListener.onInstallFinish(code);
        }
    }

    public static void forceSysWebView() {
        forceSystemWebView = true;
    }

    public static void unForceSysWebView() {
        forceSystemWebView = false;
    }
}
