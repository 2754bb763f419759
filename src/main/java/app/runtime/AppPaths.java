/*
 * The app's working folders, as path strings: the root is the storage path chosen at startup
 * (config.AppConfig.storagePath) or the app's files folder, and the cache, live-list cache, backup,
 * script (php/node/python, PHP web root), logo, download and web-rule folders lie under it.
 * refresh() works them out again after the root changes and creates each folder.
 */
package app.runtime;

import android.text.TextUtils;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.util.StoragePaths;

import java.io.File;

import app.crash.CrashPaths;

public class AppPaths {
    private static final AppPaths INSTANCE = new AppPaths();

    public static final String logName = "liveLog.txt";
    public static final String liveOpLogName = "liveOpLog.txt";

    /** The app's name, also its folder name under shared storage. */
    public static String appName;
    public static String rootDir;
    public static String cacheDir;
    public static String liveCacheDir;
    public static String backupDir;
    public static String liveBackupDir;
    public static String scriptDir;
    public static String webRoot;
    public static String phpDir;
    public static String nodeDir;
    public static String pyDir;
    public static String logoDir;
    public static String localDir;
    public static String downloadDir;
    public static String downloadTempDir;
    public static String webviewJsDir;

    static {
        refresh();
    }

    public static AppPaths getInstance() {
        return INSTANCE;
    }

    public static synchronized void refresh() {
        String root = config.AppConfig.getInstance().storagePath;
        rootDir = TextUtils.isEmpty(root) ? App.instance.getFilesDir().getAbsolutePath() : root;
        appName = String.valueOf(App.instance.getApplicationInfo().loadLabel(App.instance.getPackageManager()));
        cacheDir = StoragePaths.cacheDir();
        liveCacheDir = cacheDir + "/live";
        backupDir = StoragePaths.backupDir();
        liveBackupDir = backupDir + "/live";
        scriptDir = StoragePaths.scriptDir();
        webRoot = scriptDir;
        phpDir = scriptDir + "/php";
        nodeDir = scriptDir + "/node";
        pyDir = scriptDir + "/python";
        logoDir = rootDir + "/logo";
        localDir = rootDir + "/local";
        downloadDir = StoragePaths.downloadDir();
        downloadTempDir = StoragePaths.tempDir();
        webviewJsDir = rootDir + "/webview";
        initStorage();
        initCache();
        initLogs();
        initTemp();
    }

    public static void initStorage() {
        mkdirs(rootDir, backupDir, scriptDir, phpDir, nodeDir, pyDir, logoDir, localDir, webviewJsDir);
    }

    public static void initCache() {
        mkdirs(cacheDir, liveCacheDir, liveBackupDir);
    }

    public static void initLogs() {
        if (TextUtils.isEmpty(CrashPaths.errorLogDir)) {
            CrashPaths.errorLogDir = App.instance.getFilesDir().getPath() + "/errorLog";
        }
        mkdirs(CrashPaths.errorLogDir);
    }

    public static void initTemp() {
        mkdirs(downloadDir, downloadTempDir);
    }

    /** Where a source's fetched list is cached: the live-list cache the channel repository reads. */
    public static String getCacheDir(AddressItem item) {
        return liveCacheDir;
    }

    private static void mkdirs(String... dirs) {
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
