/*
 * The programme-guide parser. parse reads one downloaded guide body, already un-gzipped by
 * EpgUtils, and stores its programmes in EpgManager: XMLTV (<channel> display names and
 * <programme start stop channel> with title and desc), DIYP JSON (channel_name, date and an
 * epg_data array of start/end HH:mm entries) or SPTV JSON (an object per channel holding a
 * program array). The options come from EpgItemConfig.resolve: the source key, and a time-zone id
 * that, when set, replaces the zone the guide states. A successful parse records the day under
 * epg_update_time_<key>. Parses run one at a time under lock; the silent flag keeps the success
 * toast back for background refreshes.
 */
package app.runtime;

import android.text.TextUtils;
import android.util.Xml;

import app.log.LiveOpLogger;
import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DateFormats {
    /**
     * parse holds this for reading, parsing and storing, so overlapping calls run one after
     * another.
     */
    public static final Object lock = new Object();
    /**
     * Used by parseDiyp for today's date when a guide gives none. It formats in the device zone.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** DIYP and SPTV guides give Beijing time unless the entry names another zone. */
    public static final String JSON_DEFAULT_ZONE = "GMT+8:00";

    /**
     * Volatile, so a value set from another thread is seen when the next parse finishes.
     */
    public static volatile boolean silent;

    public static void setSilent(boolean value) {
        silent = value;
    }

    public static void parse(InputStream in, String name, String config) throws IOException {
        String key = "";
        String zone = "";
        try {
            // A config that is not valid JSON leaves both key and zone empty: an empty key and the
            // guide's own zone.
            JSONObject options = new JSONObject(config);
            key = options.optString("key", "");
            zone = options.optString("zone", "");
        } catch (JSONException ignored) {
        }
        synchronized (lock) {
            byte[] body = readAll(in);
            // Only the first 256 bytes are decoded to detect the format. A multi-byte character
            // cut at that boundary affects only the end of this string.
            String head = new String(body, 0, Math.min(body.length, 256), StandardCharsets.UTF_8).trim();
            // Trimmed both before and after removing a byte-order mark, so a marked file that
            // starts with whitespace and "<" is still seen as XMLTV.
            if (head.startsWith("\uFEFF")) {
                head = head.substring(1).trim();
            }
            // channel name -> {start, stop} list and {title, description} list
            LinkedHashMap<String, List<long[]>> times = new LinkedHashMap<>();
            LinkedHashMap<String, List<String[]>> texts = new LinkedHashMap<>();
            // Anything that does not start with "<" is read as JSON. A top-level epg_data key
            // means DIYP, and any other object is treated as SPTV.
            if (head.startsWith("<")) {
                parseXmltv(body, zone, times, texts);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    JSONObject json = new JSONObject(text.startsWith("\uFEFF") ? text.substring(1) : text);
                    if (json.has("epg_data")) {
                        parseDiyp(json, name, zone, times, texts);
                    } else {
                        parseSptv(json, zone, times, texts);
                    }
                } catch (JSONException e) {
                    // Converts the JSON error to IOException, so callers handle a single failure
                    // type.
                    throw new IOException("epg body is neither XMLTV nor JSON: " + e.getMessage());
                }
            }
            int count = 0;
            EpgManager manager = EpgManager.getInstance(App.instance);
            // XMLTV files the same lists under several names, so count includes a programme once
            // for each name it is stored under.
            for (Map.Entry<String, List<long[]>> entry : times.entrySet()) {
                manager.store(key, entry.getKey(), entry.getValue(), texts.get(entry.getKey()));
                count += entry.getValue().size();
            }
            // Every stored list holds at least one programme, so a count of 0 means nothing was
            // stored. The update time is then left unchanged.
            if (count == 0) {
                throw new IOException("no programmes in " + name);
            }
            // An empty source key is recorded under "epg_update_time_default".
            Hawk.put("epg_update_time_" + (TextUtils.isEmpty(key) ? "default" : key), new Date());
            LiveOpLogger.logInfo("epg", name + " 解析完成：" + times.size() + "个频道，" + count + "条节目");
            if (!silent) {
                ToastUtils.show(0, name + " EPG已更新");
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        // Reads until read() returns 0 or -1, keeping the whole body in memory. The stream is not
        // closed here.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void add(String channel, long start, long stop, String title, String desc,
                           Map<String, List<long[]>> times, Map<String, List<String[]>> texts) {
        // Unreadable times arrive as 0 and are dropped here, as are empty channels, empty titles,
        // and programmes whose stop is not after their start.
        if (TextUtils.isEmpty(channel) || start <= 0 || stop <= start || TextUtils.isEmpty(title)) {
            return;
        }
        List<long[]> t = times.get(channel);
        // The two lists are created together and appended together, so the i-th time pair always
        // belongs to the i-th title and description pair.
        if (t == null) {
            t = new ArrayList<>();
            times.put(channel, t);
            texts.put(channel, new ArrayList<>());
        }
        t.add(new long[]{start, stop});
        // A null description is stored as an empty string.
        texts.get(channel).add(new String[]{title.trim(), desc == null ? "" : desc.trim()});
    }

    /**
     * An XMLTV time: yyyyMMddHHmmss, optionally followed by an offset such as +0800. A set zone
     * replaces the stated offset; without either, the device zone applies. Returns 0 when
     * unreadable.
     */
    public static long xmltvTime(String value, String zone) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        // Anything shorter than yyyyMMddHHmm cannot be read.
        if (v.length() < 12) {
            return 0;
        }
        // A value of 12 or 13 characters keeps its first 12 and gets "00" seconds, so a time given
        // to the minute reads as whole minutes.
        String digits = v.length() >= 14 ? v.substring(0, 14) : v.substring(0, 12) + "00";
        String offset = v.length() > 14 ? v.substring(14).trim() : "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        if (!TextUtils.isEmpty(zone)) {
            format.setTimeZone(TimeZone.getTimeZone(zone));
        } else if (offset.matches("[+-]\\d{4}")) {
            format.setTimeZone(TimeZone.getTimeZone("GMT" + offset.substring(0, 3) + ":" + offset.substring(3)));
        }
        // The ParsePosition form returns null on failure instead of throwing, which becomes 0
        // here.
        Date date = format.parse(digits, new ParsePosition(0));
        return date == null ? 0 : date.getTime();
    }

    public static void parseXmltv(byte[] body, String zone, Map<String, List<long[]>> times,
                                  Map<String, List<String[]>> texts) throws IOException {
        // channel id -> its display names; programmes are gathered by id, then filed under each name
        LinkedHashMap<String, LinkedHashSet<String>> names = new LinkedHashMap<>();
        LinkedHashMap<String, List<long[]>> byIdTimes = new LinkedHashMap<>();
        LinkedHashMap<String, List<String[]>> byIdTexts = new LinkedHashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(body), null);
            String channelId = null;
            String progChannel = null;
            long start = 0;
            long stop = 0;
            String title = null;
            String desc = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // A repeated <channel> with the same id adds its names to the existing set
                    // rather than replacing it.
                    if ("channel".equals(tag)) {
                        channelId = parser.getAttributeValue(null, "id");
                        if (channelId != null && !names.containsKey(channelId)) {
                            names.put(channelId, new LinkedHashSet<>());
                        }
                    } else if ("display-name".equals(tag) && channelId != null) {
                        String display = parser.nextText();
                        if (!TextUtils.isEmpty(display)) {
                            names.get(channelId).add(display.trim());
                        }
                    } else if ("programme".equals(tag)) {
                        progChannel = parser.getAttributeValue(null, "channel");
                        start = xmltvTime(parser.getAttributeValue(null, "start"), zone);
                        stop = xmltvTime(parser.getAttributeValue(null, "stop"), zone);
                        title = null;
                        desc = null;
                    } else if ("title".equals(tag) && progChannel != null && title == null) {
                        title = parser.nextText();
                    } else if ("desc".equals(tag) && progChannel != null && desc == null) {
                        desc = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("channel".equals(tag)) {
                        // Cleared so that a display-name outside any channel is not added to the
                        // last one.
                        channelId = null;
                    } else if ("programme".equals(tag)) {
                        // A programme is recorded at its end tag, once its title and description
                        // are known. A missing channel attribute is rejected by add.
                        add(progChannel, start, stop, title, desc, byIdTimes, byIdTexts);
                        progChannel = null;
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("bad XMLTV: " + e.getMessage());
        }
        for (Map.Entry<String, List<long[]>> entry : byIdTimes.entrySet()) {
            String id = entry.getKey();
            LinkedHashSet<String> keys = new LinkedHashSet<>();
            // The id comes first and the display names follow, so a programme with no <channel>
            // entry is filed under its id alone.
            keys.add(id);
            if (names.containsKey(id)) {
                keys.addAll(names.get(id));
            }
            LinkedHashSet<String> stored = new LinkedHashSet<>();
            for (String channel : keys) {
                // Names that EpgManager.channelKey turns into the same key are stored once, under
                // the first one. The same lists are filed under every name kept.
                if (stored.add(EpgManager.channelKey(channel))) {
                    times.put(channel, entry.getValue());
                    texts.put(channel, byIdTexts.get(id));
                }
            }
        }
    }

    /** HH:mm on the given day in the given zone, 0 when unreadable. */
    public static long dayTime(String day, String hhmm, String zone) {
        if (day == null || hhmm == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // An id that TimeZone does not recognise gives GMT.
        format.setTimeZone(TimeZone.getTimeZone(zone));
        Date date = format.parse(day.trim() + " " + hhmm.trim(), new ParsePosition(0));
        return date == null ? 0 : date.getTime();
    }

    /** DIYP: one channel and one day; an end before the start (after midnight) moves to the next day. */
    public static void parseDiyp(JSONObject json, String name, String zone, Map<String, List<long[]>> times,
                                 Map<String, List<String[]>> texts) {
        // When channel_name is missing, the guide's name is used, and the date defaults to today.
        String channel = json.optString("channel_name", name);
        String day = json.optString("date", dayFormat.format(new Date()));
        // A zone set in the options replaces the default zone.
        String tz = TextUtils.isEmpty(zone) ? JSON_DEFAULT_ZONE : zone;
        JSONArray list = json.optJSONArray("epg_data");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            long start = dayTime(day, item.optString("start", null), tz);
            long stop = dayTime(day, item.optString("end", null), tz);
            // An end of 00:15 after a start of 23:30 gains 86400000 ms and lands on the next day.
            // An end equal to the start also gains a day. An unreadable end stays 0 and is dropped
            // by add.
            if (stop > 0 && stop <= start) {
                stop += 24L * 3600 * 1000;
            }
            add(channel, start, stop, item.optString("title", null), item.optString("desc", ""), times, texts);
        }
    }

    /**
     * SPTV: every top-level value holding "program" is a channel named by its key (or its own
     * "name"). A programme's times are epoch seconds or milliseconds ("st"/"et", "start"/"end"),
     * or yyyy-MM-dd HH:mm text; the title is "t", "title" or "name".
     */
    public static void parseSptv(JSONObject json, String zone, Map<String, List<long[]>> times,
                                 Map<String, List<String[]>> texts) {
        // The options' zone replaces the default here, as it does in DIYP.
        String tz = TextUtils.isEmpty(zone) ? JSON_DEFAULT_ZONE : zone;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String channelKey = keys.next();
            JSONObject channel = json.optJSONObject(channelKey);
            // Values that are not objects, or objects without a program array, are skipped.
            if (channel == null || channel.optJSONArray("program") == null) {
                continue;
            }
            String channelName = channel.optString("name", channelKey);
            JSONArray list = channel.optJSONArray("program");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // "st" is used when present; otherwise "start" is read, and "et" or "end" in the
                // same way.
                long start = sptvTime(item.has("st") ? item.opt("st") : item.opt("start"), tz);
                long stop = sptvTime(item.has("et") ? item.opt("et") : item.opt("end"), tz);
                // Tried in the order t, title, name. With none present, the title is null and add
                // rejects the programme.
                String title = item.optString("t", item.optString("title", item.optString("name", null)));
                add(channelName, start, stop, title, item.optString("desc", ""), times, texts);
            }
        }
    }

    public static long sptvTime(Object value, String zone) {
        if (value == null) {
            return 0;
        }
        String v = String.valueOf(value).trim();
        // A value of 9 or 10 digits is seconds and is multiplied by 1000. One of 11 to 13 digits
        // is already milliseconds.
        if (v.matches("\\d{9,13}")) {
            long n = Long.parseLong(v);
            return v.length() <= 10 ? n * 1000 : n;
        }
        // Anything else is read as yyyy-MM-dd HH:mm in the zone, giving 0 when it does not parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        Date date = format.parse(v, new ParsePosition(0));
        return date == null ? 0 : date.getTime();
    }
}
