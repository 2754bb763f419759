/*
 * Work of the backup dialog, by kind. Kind 1 runs in the background and writes a backup: a folder
 * under AppPaths.backupDir named by the time, holding the Hawk store as a JSON object of strings
 * in the file "hawk" (the cipher key from its own store under "cipher_key"), which is the form
 * MaintenanceTask restores; the result then goes to the UI thread as kind 3 (ok) or 4 (failed),
 * which frees the button and reloads the list. Kind 2 loads the list.
 */
package app.live.ui;

import android.content.SharedPreferences;

import app.runtime.AppPaths;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.base.App;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class BackupTask implements Runnable {
    public final BackupDialog dialog;
    public final int kind;

    public BackupTask(BackupDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                boolean ok;
                try {
                    writeBackup();
                    ok = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                    ok = false;
                }
                dialog.activity.runOnUiThread(new BackupTask(dialog, ok ? 3 : 4));
                return;
            }
            case 3:
            case 4: {
                dialog.backupRunning = false;
                if (dialog.backupButton != null) {
                    dialog.backupButton.setEnabled(true);
                }
                ToastUtils.show(kind == 3 ? 0 : 1, kind == 3 ? "备份完成" : "备份失败");
                dialog.refreshBackups(false);
                return;
            }
            default:
                dialog.refreshBackups(false);
        }
    }

    private static void writeBackup() throws Exception {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : App.instance.getSharedPreferences("Hawk2", 0).getAll().entrySet()) {
            json.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        SharedPreferences keys = App.instance.getSharedPreferences("crypto.KEY_256", 0);
        String cipherKey = keys.getString("cipher_key", null);
        if (cipherKey != null) {
            json.put("cipher_key", cipherKey);
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = new File(AppPaths.backupDir + "/" + name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "hawk"))) {
            out.write(json.toString().getBytes("UTF-8"));
        }
    }
}
