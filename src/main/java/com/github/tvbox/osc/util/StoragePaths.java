/*
 * The app's storage root and the working folders under it. The saved root comes from the
 * config's storagePath; the fallback is the app's external files folder and the default its
 * internal files folder.
 */
package com.github.tvbox.osc.util;

import android.content.Context;

import java.io.File;

import config.AppConfig;

/**
 * Every folder getter resolves against AppConfig's storagePath field afresh on each call, so
 * setting that field moves all later results; the getters build path strings only and create no
 * folder.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String savedPath() {
        // Reads the Hawk store, not the storagePath field, so the two can differ until
        // AppConfig.prepare copies the saved value over, which it does only while the field is
        // still null.
        return AppConfig.getInstance().savedStoragePath();
    }

    public static String fallbackPath() {
        // getExternalFilesDir returns null when external storage is not available, and that null
        // is passed on rather than replaced with another folder.
        File dir = AppContext.get().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String defaultPath() {
        // Unlike the fallback, this has no null check.
        return AppContext.get().getFilesDir().getAbsolutePath();
    }

    private static String sub(String name) {
        // Uses the live field, not savedPath, so before prepare fills it the internal files folder
        // is the root; with root "/r" and name "image" the result is "/r/image".
        String root = AppConfig.getInstance().storagePath;
        if (root == null) {
            root = defaultPath();
        }
        return new File(root, name).getAbsolutePath();
    }

    /**
     * Each getter below is sub with one fixed folder name; BackgroundLoader looks for
     * background.png under imageDir.
     */
    public static String homeDir() { return sub("home"); }
    public static String cacheDir() { return sub("cache"); }
    public static String filesDir() { return sub("files"); }
    public static String configDir() { return sub("config"); }
    public static String logDir() { return sub("log"); }
    public static String downloadDir() { return sub("download"); }
    public static String mediaDir() { return sub("media"); }
    public static String scriptDir() { return sub("script"); }
    public static String moduleDir() { return sub("module"); }
    public static String resourceDir() { return sub("resource"); }
    public static String assetDir() { return sub("asset"); }
    public static String imageDir() { return sub("image"); }
    public static String backupDir() { return sub("backup"); }
    public static String archiveDir() { return sub("archive"); }
    public static String tempDir() { return sub("temp"); }
    public static String pluginDir() { return sub("plugin"); }
    public static String fontDir() { return sub("font"); }
    public static String libDir() { return sub("lib"); }
    public static String dataDir() { return sub("data"); }
    public static String exportDir() { return sub("export"); }
    public static String importDir() { return sub("import"); }
    public static String shareDir() { return sub("share"); }
    public static String recordDir() { return sub("record"); }
    public static String thumbDir() { return sub("thumb"); }
    public static String workDir() { return sub("work"); }
    public static String sessionDir() { return sub("session"); }
}
