/*
 * The startup configuration: the storage root chosen at startup, saved in the Hawk store so a
 * later start finds it, and the name of the startup stage now running.
 */
package config;

import com.orhanobut.hawk.Hawk;

public final class AppConfig {
    public static final String KEY_STORAGE_PATH = "storage_path";

    private static final AppConfig INSTANCE = new AppConfig();

    /** The startup stage now running, for logs. */
    public static volatile String stage;

    public String storagePath;
    public boolean prepared;
    public boolean started;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String savedStoragePath() {
        return Hawk.get(KEY_STORAGE_PATH, null);
    }

    public void save() {
        Hawk.put(KEY_STORAGE_PATH, storagePath);
    }

    public synchronized void prepare() {
        if (storagePath == null) {
            storagePath = savedStoragePath();
        }
        prepared = true;
    }

    public synchronized void start() {
        started = true;
    }
}
