/*
 * Runs one small job chosen by kind, using argument as its message, URL or name. Kinds 0 to 4, 6
 * and 7 show toasts. Kind 5 appends to the live operation log and trims it from time to time, and
 * kind 8 reloads the player config from a URL. Kind 9 clears a named cache, and any higher kind
 * restores Hawk preferences from a backup folder. Failures while trimming the log or restoring are
 * swallowed.
 */
package app.live.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.asr.ModelFiles;
import app.util.FileUtils;
import app.log.LiveOpLogger;
import app.log.LyricsUtils;
import app.player.PlayerConfigHelper;
import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.EpgManager;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;
import app.activity.HistoryManager;
import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class MaintenanceTask implements Runnable {
    public final String argument;
    public final int kind;

    private void applyCurrentPath() {
        String url = argument;
        // The source is loaded before taking the lock, then both fields are set together under it,
        // so readers holding PlayerConfigHelper.lock never see the new URL with the old text. A
        // null load is stored as an empty string.
        String content = PlayerConfigHelper.loadSourceContent(url);
        synchronized (PlayerConfigHelper.lock) {
            PlayerConfigHelper.confUrl = url;
            PlayerConfigHelper.confText = content != null ? content : "";
        }
    }

    public MaintenanceTask(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kindTag = kind;
        String message;
        if (kindTag == 0) {
            // Kinds 0 to 3 behave the same: an empty or null argument shows ok instead.
            message = argument;
            ToastUtils.show(0, TextUtils.isEmpty(message) ? "ok" : message);
        } else if (kindTag == 1) {
            message = argument;
            ToastUtils.show(0, TextUtils.isEmpty(message) ? "ok" : message);
        } else if (kindTag == 2) {
            message = argument;
            ToastUtils.show(0, TextUtils.isEmpty(message) ? "ok" : message);
        } else if (kindTag == 3) {
            message = argument;
            ToastUtils.show(0, TextUtils.isEmpty(message) ? "ok" : message);
        } else if (kindTag == 4) {
            // Kind 4 shows the argument as it is, with no fallback.
            ToastUtils.show(0, argument);
        } else if (kindTag == 5) {
            String argument = this.argument;
            synchronized (LiveOpLogger.lock) {
                // Appending happens outside the try, so an error there is not swallowed, but
                // trimming and mirroring errors are.
                LiveOpLogger.appendLine(argument);
                try {
                    File file = LiveOpLogger.getLogFile();
                    if (file != null) {
                        int count = LiveOpLogger.writeCount.get();
                        boolean overSize = file.length() >= 64000L;
                        // Trimming runs when the file reaches 64000 bytes or when the write count
                        // is a multiple of 30. So a count of 60 trims even a small file, and a
                        // count of 0 also triggers it.
                        boolean every30Write = (count % 30 == 0);
                        if (overSize || every30Write) {
                            LiveOpLogger.trimLogFile(file);
                            LiveOpLogger.mirrorToLiveDir(file);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } else if (kindTag == 6) {
            ToastUtils.show(2, "已加入下载队列：" + ModelFiles.getModelDisplayName(argument));
        } else if (kindTag == 7) {
            ToastUtils.show(2, "开始下载识别模型：" + ModelFiles.getModelDisplayName(argument));
        } else if (kindTag == 8) {
            applyCurrentPath();
        } else if (kindTag == 9) {
            // A null argument makes the string switch throw NullPointerException, and an unknown
            // name does nothing.
            switch (argument) {
                case "download":
                    HistoryManager.deleteDir(AppPaths.downloadDir);
                    // The temp directory is optional and is deleted only when set.
                    String tempDir = AppPaths.downloadTempDir;
                    if (tempDir != null) {
                        HistoryManager.deleteDir(tempDir);
                    }
                    break;
                case "local":
                    HistoryManager.deleteDir(AppPaths.localDir);
                    break;
                case "logo":
                    HistoryManager.deleteDir(AppPaths.logoDir);
                    break;
                case "epg":
                    EpgManager.getInstance(App.instance).clearCache();
                    break;
                case "lyrics":
                    LyricsUtils.clearCache();
                    break;
                case "webview":
                    PhpRuntimeUtils.clearAllWebData(App.instance);
                    break;
                case "appCache":
                    ArrayList<File> dirs = new ArrayList<>();
                    // Either cache directory may be null or absent, so both are checked before
                    // deleting.
                    dirs.add(App.instance.getExternalCacheDir());
                    dirs.add(App.instance.getCacheDir());
                    for (File dir : dirs) {
                        if (dir != null && dir.exists()) {
                            FileUtils.deleteRecursive(dir);
                        }
                    }
                    AppConfig.getInstance();
                    // All Hawk entries are removed too, after the file caches.
                    Hawk.deleteAll();
                    break;
            }
        } else {
            // Restores Hawk preferences from a backup folder; the cipher key goes to its own store.
            String backupName = argument;
            try {
                File hawkFile = new File(new File(AppPaths.backupDir + "/" + backupName), "hawk");
                byte[] bytes = FileUtils.readBytes(hawkFile);
                // A missing or unreadable hawk file ends the restore with nothing changed.
                if (bytes == null) {
                    return;
                }
                String jsonText = new String(bytes, "UTF-8");
                JSONObject json = new JSONObject(jsonText);
                SharedPreferences spData = App.instance.getSharedPreferences("Hawk2", 0);
                SharedPreferences spKeys = App.instance.getSharedPreferences("crypto.KEY_256", 0);
                SharedPreferences.Editor dataEditor = spData.edit();
                SharedPreferences.Editor keyEditor = spKeys.edit();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.getString(key);
                    // cipher_key goes to the crypto.KEY_256 store and every other key goes to
                    // Hawk2. All values are read as strings.
                    if ("cipher_key".equals(key)) {
                        keyEditor.putString(key, value);
                    } else {
                        dataEditor.putString(key, value);
                    }
                }
                // Nothing is committed until the loop ends, so a parse error partway through
                // leaves both stores untouched. The data is committed before the key.
                dataEditor.commit();
                keyEditor.commit();
            } catch (Throwable ignored) {
            }
        }
    }
}
