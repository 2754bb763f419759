/*
 * The per-entry options of one EPG address, kept as JSON in AddressItem.ext: the cache slot (0 =
 * no cache, 1..11 = refresh once a day at 2, 4 ... 22 o'clock), the time-zone index into
 * TimeZoneDialog.timeZones (0 = the zone the guide itself states) and the cache storage choice.
 * Also gives each entry its item id, and the update-time key under which the guide parser records
 * the day of the last refresh (epg_update_time_<key>).
 */
package app.runtime;

import android.text.TextUtils;

import app.live.ui.TimeZoneDialog;
import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class EpgItemConfig {
    /** Highest cache slot: EpgEditDialog.cacheOptions holds 12 labels. */
    public static final int MAX_CACHE_SLOT = 11;

    public int cacheSlot;
    public int timeZoneIndex;
    public boolean externalStorage;

    /** A new entry: no cache, the guide's own zone, and the storage currently set globally. */
    public static EpgItemConfig defaults() {
        EpgItemConfig config = new EpgItemConfig();
        config.cacheSlot = 0;
        config.timeZoneIndex = 0;
        config.externalStorage = AppConfig.getInstance().isEpgCacheExternal();
        return config;
    }

    /** Reads the options from the entry's ext; missing or malformed values keep the defaults. */
    public static EpgItemConfig fromItem(AddressItem item) {
        EpgItemConfig config = defaults();
        String ext = item == null ? null : item.getExt();
        if (TextUtils.isEmpty(ext) || !ext.trim().startsWith("{")) {
            return config;
        }
        try {
            JSONObject json = new JSONObject(ext.trim());
            config.cacheSlot = clampCacheSlot(json.optInt("epgCache", config.cacheSlot));
            config.timeZoneIndex = Math.max(0, json.optInt("epgTimeZone", config.timeZoneIndex));
            config.externalStorage = json.optBoolean("epgExternal", config.externalStorage);
        } catch (JSONException ignored) {
        }
        return config;
    }

    public String toExt() {
        JSONObject json = new JSONObject();
        try {
            json.put("epgCache", cacheSlot);
            json.put("epgTimeZone", timeZoneIndex);
            json.put("epgExternal", externalStorage);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static int clampCacheSlot(int slot) {
        return Math.max(0, Math.min(MAX_CACHE_SLOT, slot));
    }

    /** Gives an entry without an item id one made from its name and address. */
    public static void assignId(AddressItem item) {
        if (!TextUtils.isEmpty(item.getItemId())) {
            return;
        }
        String url = TextUtils.isEmpty(item.getRequestUrl()) ? item.getLiveUrl() : item.getRequestUrl();
        item.setItemId(PhpRuntimeUtils.hashString(item.getLiveUrlName() + "_" + url, "MD5"));
    }

    /** The key of the entry's update time: its item id, assigned first when missing. */
    public static String slotKey(AddressItem item) {
        assignId(item);
        return item.getItemId();
    }

    /**
     * The parser's options for one refresh, as JSON: the key (update time and the source id the
     * programmes are stored under), the cache slot and the time-zone id (empty for index 0).
     */
    public static String resolve(AddressItem item) {
        EpgItemConfig config = fromItem(item);
        JSONObject json = new JSONObject();
        try {
            json.put("key", slotKey(item));
            json.put("cache", config.cacheSlot);
            String zone = "";
            ArrayList<AddressItem> zones = TimeZoneDialog.timeZones;
            if (config.timeZoneIndex > 0 && config.timeZoneIndex < zones.size()) {
                zone = zones.get(config.timeZoneIndex).getLiveUrl();
            }
            json.put("zone", zone);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
