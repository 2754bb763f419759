/*
 * The programme-guide store: an SQLite table epg_data with one row per programme (source id,
 * channel key, start and stop in ms, title, description), kept in the app's database folder or,
 * when "EPG缓存路径" is set, in its external files folder (read once, so a change needs a
 * restart). DateFormats writes a source's programmes through store; the live screen reads a
 * channel's day through getPrograms. channelKeys holds the keys of the channels that have rows,
 * and lock guards the table and that set together.
 */
package app.runtime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.ProgramInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class EpgManager extends SQLiteOpenHelper {
    /** Programmes that ended longer ago than this are dropped by refresh. */
    public static final long KEEP_MS = 7L * 24 * 3600 * 1000;

    public static EpgManager instance;

    public final ReentrantLock lock = new ReentrantLock();
    public final Set<String> channelKeys = ConcurrentHashMap.newKeySet();

    public EpgManager(Context context, String name) {
        super(context, name, null, 1);
    }

    public static synchronized EpgManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            String name = "epg.db";
            File external = app.getExternalFilesDir(null);
            if (AppConfig.getInstance().isEpgCacheExternal() && external != null) {
                name = new File(external, "epg.db").getAbsolutePath();
            }
            instance = new EpgManager(app, name);
            instance.refresh();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE epg_data (source_id TEXT NOT NULL, channel_key TEXT NOT NULL, "
                + "start INTEGER NOT NULL, stop INTEGER NOT NULL, title TEXT, description TEXT)");
        db.execSQL("CREATE INDEX epg_data_channel ON epg_data (channel_key, start)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS epg_data");
        onCreate(db);
    }

    public static String normalizeSourceId(String sourceId) {
        return sourceId == null ? "" : sourceId.trim();
    }

    /** The key a channel name is stored and looked up under: "CCTV-1 " and "cctv1" meet. */
    public static String channelKey(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[\\s\\-_·.]", "");
    }

    /**
     * Stores one channel's programmes (each {start, stop} in ms with title and description) for a
     * source, replacing that source's rows of the channel within the span they cover.
     */
    public void store(String sourceId, String channelName, List<long[]> times, List<String[]> texts) {
        String id = normalizeSourceId(sourceId);
        String key = channelKey(channelName);
        if (key.isEmpty() || times.isEmpty()) {
            return;
        }
        long from = Long.MAX_VALUE;
        long to = Long.MIN_VALUE;
        for (long[] t : times) {
            from = Math.min(from, t[0]);
            to = Math.max(to, t[1]);
        }
        lock.lock();
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("epg_data", "source_id = ? AND channel_key = ? AND start < ? AND stop > ?",
                        new String[]{id, key, String.valueOf(to), String.valueOf(from)});
                ContentValues values = new ContentValues();
                for (int i = 0; i < times.size(); i++) {
                    values.put("source_id", id);
                    values.put("channel_key", key);
                    values.put("start", times.get(i)[0]);
                    values.put("stop", times.get(i)[1]);
                    values.put("title", texts.get(i)[0]);
                    values.put("description", texts.get(i)[1]);
                    db.insert("epg_data", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            channelKeys.add(key);
        } finally {
            lock.unlock();
        }
    }

    /** The programmes of a channel that overlap [from, to), in start order, numbered from 0. */
    public ArrayList<ProgramInfo> getPrograms(String channelName, long from, long to) {
        ArrayList<ProgramInfo> list = new ArrayList<>();
        String key = channelKey(channelName);
        if (!channelKeys.contains(key)) {
            return list;
        }
        lock.lock();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT start, stop, title, description FROM epg_data WHERE channel_key = ? AND start < ? AND stop > ? "
                        + "GROUP BY start ORDER BY start",
                new String[]{key, String.valueOf(to), String.valueOf(from)})) {
            while (cursor.moveToNext()) {
                ProgramInfo info = new ProgramInfo();
                info.id = list.size();
                info.date = new Date(cursor.getLong(0));
                info.title = cursor.getString(2);
                info.description = cursor.getString(3);
                list.add(info);
            }
        } finally {
            lock.unlock();
        }
        return list;
    }

    /** Drops programmes that ended more than KEEP_MS ago and reloads channelKeys from the table. */
    public void refresh() {
        lock.lock();
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete("epg_data", "stop < ?", new String[]{String.valueOf(System.currentTimeMillis() - KEEP_MS)});
            channelKeys.clear();
            try (Cursor cursor = db.rawQuery("SELECT DISTINCT channel_key FROM epg_data", null)) {
                while (cursor.moveToNext()) {
                    channelKeys.add(cursor.getString(0));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public void clearCache() {
        lock.lock();
        try {
            getWritableDatabase().delete("epg_data", null, null);
            channelKeys.clear();
        } finally {
            lock.unlock();
        }
    }
}
