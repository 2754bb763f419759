/*
 * Loads a stored startup value off the main thread and applies it under its key: a value naming a
 * readable file is applied as that file's text, any other value as it is.
 */
package task;

import android.content.Context;

import com.github.tvbox.osc.util.SettingsStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LoadTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String value;
    public final String key;

    public LoadTask(int kind, Context context, String value, String key) {
        this.kind = kind;
        this.context = context;
        this.value = value;
        this.key = key;
    }

    @Override
    public void run() {
        String loaded = value;
        File file = new File(value);
        if (file.isFile() && file.canRead()) {
            try {
                loaded = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (Exception e) {
                loaded = null;
            }
        }
        SettingsStore.apply(loaded, key);
    }
}
