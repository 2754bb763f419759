/*
 * Small holder used in several roles, told apart by the constructor:
 * - BusHolder(kind): kind 5 is a CPU-usage sample, the CPU time and name of each thread by id;
 * - BusHolder(kind, flag): a pair of values in first and second (preview style, mode state);
 * - BusHolder(view): keeps the edited text view in first;
 * - BusHolder(file): an atomically replaced file, its base and ".bak" backup; startWrite moves the
 *   base file to the backup before opening the base file for writing;
 * - parse / fromOutput: a resolved media source, its url and optional request headers;
 * - bus: the event bus that an EventDispatcher reposts to.
 */
package app.js.bridge;

import android.widget.EditText;

import media.SyncedFileOutputStream;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public final class BusHolder {
    public final int kind;
    public boolean flag;
    public Object first;
    public Object second;
    public Object threadTimes;
    public Object threadNames;
    public Object baseFile;
    public Object backupFile;
    public Object url;
    public Object headers;
    public Object bus;

    public BusHolder(int kind) {
        this.kind = kind;
        if (kind == 5) {
            this.threadTimes = new HashMap();
            this.threadNames = new HashMap();
        }
    }

    public BusHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public BusHolder(EditText view) {
        this.kind = 7;
        this.first = view;
    }

    public BusHolder(File file) {
        this.kind = 1;
        this.baseFile = file;
        this.backupFile = new File(file.getPath() + ".bak");
    }

    /**
     * Opens the base file for writing. An existing base file becomes the backup unless a backup is
     * already there (then the backup is the last complete version and the base is dropped).
     */
    public final SyncedFileOutputStream startWrite() throws IOException {
        File base = (File) baseFile;
        File backup = (File) backupFile;
        if (base.exists()) {
            if (backup.exists()) {
                base.delete();
            } else if (!base.renameTo(backup)) {
                throw new IOException("Couldn't rename file " + base + " to backup file " + backup);
            }
        }
        try {
            return new SyncedFileOutputStream(new FileOutputStream(base));
        } catch (FileNotFoundException e) {
            File parent = base.getParentFile();
            if (parent == null || !parent.mkdirs()) {
                throw new IOException("Couldn't create " + base, e);
            }
            return new SyncedFileOutputStream(new FileOutputStream(base));
        }
    }

    /**
     * A source is either a JSON object with "url" and an optional "headers" object, or the URL
     * itself; headers, when given, are used for a plain URL.
     */
    public static BusHolder parse(String text, HashMap headers, boolean strict) {
        BusHolder source = new BusHolder(3);
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                source.url = json.optString("url", "");
                JSONObject h = json.optJSONObject("headers");
                if (h != null) {
                    HashMap map = new HashMap();
                    Iterator<String> keys = h.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, h.optString(key));
                    }
                    source.headers = map;
                }
                return source;
            } catch (Exception e) {
                if (strict) {
                    return null;
                }
            }
        }
        source.url = text;
        source.headers = headers;
        return source;
    }

    /**
     * Reads a script's output as a source; empty output gives null.
     */
    public static BusHolder fromOutput(String output, String scriptName) {
        if (output == null || output.trim().isEmpty()) {
            return null;
        }
        return parse(output.trim(), null, false);
    }
}
