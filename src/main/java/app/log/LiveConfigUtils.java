/*
 * Keeps a per-channel settings string of the form KEY=value#KEY=value in app settings under the
 * channel's config key, and offers helpers to read, edit, save and clear it. parseSettings turns
 * the string into an ordered map and normalizeScriptFields merges the script aliases.
 * serializeSettings turns the map back into a string, which saveSettings stores, copies into
 * channel.remark and splits on '#' to pass to ChannelRepository.updateSources. clearSettings
 * removes the stored value and rebuilds the sources from fallbackTitle instead. The label and
 * example helpers give display text for each known key.
 */
package app.log;

import app.data.ChannelRepository;
import app.model.ChannelGroup;
import app.model.LiveChannel;
import app.runtime.AppConfig;
import app.text.PathBuilder;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LiveConfigUtils {
    /**
     * Group 1 takes everything up to the first '=' and group 2 takes the rest, so values may
     * contain '='. Because the key needs at least one character, a part such as "=x" does not
     * match.
     */
    public static final Pattern KEY_VALUE_PATTERN = Pattern.compile("([^=]+)=(.*)");
    /**
     * Both label arrays start with the same entry, so index 0 reads the same in each list.
     */
    public static final String[] DECODE_MODE_NAMES = {"跟随全局", "系统解码", "IJK硬解", "IJK软解", "EXO硬解", "EXO软解", "MPV硬解", "MPV软解", "自动解码"};
    public static final String[] ASPECT_RATIO_NAMES = {"跟随全局", "默认", "16:9", "4:3", "填充", "原始", "裁剪", "电影"};

    /**
     * Combines group and channel names using full-width parentheses. For example, group "A" and
     * channel "B" give "A（B）". A missing group gives just the channel name, or "" if that is also
     * null. An empty channel name gives just the group name.
     */
    public static String getDisplayName(LiveChannel channel) {
        if (channel == null) {
            return "";
        }
        String groupName;
        if (channel.title != null) {
            groupName = channel.title.name;
        } else {
            groupName = "";
        }
        String channelName = channel.name;
        if (TextUtils.isEmpty(groupName)) {
            return channelName != null ? channelName : "";
        }
        if (TextUtils.isEmpty(channelName)) {
            return groupName;
        }
        return groupName + "（" + channelName + "）";
    }

    /**
     * A stored value always wins, even an empty one, because only a null lookup falls through to
     * fallbackTitle. The result is never null.
     */
    public static String resolveCustomConfig(LiveChannel channel) {
        if (channel == null) {
            return "";
        }
        AppConfig settings = AppConfig.getInstance();
        String configKey = channel.getProgramLisName();
        settings.getClass();
        if (null != AppConfig.getValue(null, configKey)) {
            AppConfig settings2 = AppConfig.getInstance();
            String configKey2 = channel.getProgramLisName();
            settings2.getClass();
            String config = (String) AppConfig.getValue(null, configKey2);
            return config != null ? config : "";
        }
        if (channel.fallbackTitle != null) {
            return channel.fallbackTitle;
        }
        return "";
    }

    /**
     * Returns an empty map, never null, for null or empty input. Parts without '=' or with an
     * empty key are dropped. For a repeated key the later value wins but keeps the first key's
     * position. For example, "DE=1#PB=a=b#junk" gives {DE=1, PB=a=b}. Values cannot contain '#',
     * since the string is split on it first.
     */
    public static LinkedHashMap parseSettings(String config) {
        LinkedHashMap map = new LinkedHashMap();
        if (TextUtils.isEmpty(config)) {
            return map;
        }
        for (String part : config.split("#")) {
            if (!TextUtils.isEmpty(part)) {
                Matcher matcher = KEY_VALUE_PATTERN.matcher(part.trim());
                if (matcher.find()) {
                    // Empty values such as "DE=" are kept here as ""; serializeSettings drops them
                    // later.
                    map.put(matcher.group(1).trim(), matcher.group(2).trim());
                }
            }
        }
        return map;
    }

    /**
     * Reverses parseSettings in map order, writing '#' only between entries. For example, {DE=1,
     * SC=} becomes "DE=1" because entries with a null or empty value are skipped. An empty map, or
     * one with only empty values, gives "".
     */
    public static String serializeSettings(LinkedHashMap map) {
        if (map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                if (builder.length() > 0) {
                    builder.append('#');
                }
                builder.append((String) entry.getKey());
                builder.append('=');
                builder.append((String) entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Collapses the four script aliases into one SCRIPT entry placed last. It uses whichever alias
     * findScriptSource picks and drops all empty values. For example, {JS=a.js, DE=1, SP=} becomes
     * {DE=1, SCRIPT=a.js}.
     */
    public static LinkedHashMap normalizeScriptFields(LinkedHashMap map) {
        String script = findScriptSource(map);
        LinkedHashMap result = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!"SCRIPT".equals(entry.getKey()) && !"SP".equals(entry.getKey()) && !"JS".equals(entry.getKey()) && !"PY".equals(entry.getKey()) && !TextUtils.isEmpty((CharSequence) entry.getValue())) {
                result.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // When every alias is empty or absent, no SCRIPT key is written at all.
        if (!TextUtils.isEmpty(script)) {
            result.put("SCRIPT", script);
        }
        return result;
    }

    /**
     * Checks aliases in a fixed priority (SCRIPT, then SP, then JS, then PY) and returns the first
     * one whose trimmed value is non-empty. For example, {SP=" ", JS="b.js"} gives "b.js". It
     * returns "" if none is set.
     */
    public static String findScriptSource(LinkedHashMap map) {
        if (map.isEmpty()) {
            return "";
        }
        String value = (String) map.get("SCRIPT");
        String script = value == null ? "" : value.trim();
        if (!TextUtils.isEmpty(script)) {
            return script;
        }
        String value2 = (String) map.get("SP");
        String script2 = value2 == null ? "" : value2.trim();
        if (!TextUtils.isEmpty(script2)) {
            return script2;
        }
        String value3 = (String) map.get("JS");
        String script3 = value3 == null ? "" : value3.trim();
        if (!TextUtils.isEmpty(script3)) {
            return script3;
        }
        String value4 = (String) map.get("PY");
        return value4 == null ? "" : value4.trim();
    }

    /**
     * Normalizes before serializing, so the stored text, channel.remark and the source list always
     * share one canonical form. A null channel makes this a no-op.
     */
    public static void saveSettings(LiveChannel channel, LinkedHashMap map) {
        if (channel == null) {
            return;
        }
        String config = serializeSettings(normalizeScriptFields(map));
        AppConfig settings = AppConfig.getInstance();
        String configKey = channel.getProgramLisName();
        // An empty result is passed as null rather than "".
        String value = TextUtils.isEmpty(config) ? null : config;
        settings.getClass();
        AppConfig.save(value, configKey);
        channel.remark = config;
        ChannelRepository repository = ChannelRepository.getInstance();
        // An empty config gives an empty source array rather than [""], which is what
        // "".split("#") would produce.
        String[] parts = TextUtils.isEmpty(config) ? new String[0] : config.split("#");
        repository.getClass();
        ChannelRepository.updateSources(channel, parts);
    }

    /**
     * Unlike saveSettings, this deletes the key through Hawk directly, and the sources are rebuilt
     * from fallbackTitle rather than left empty.
     */
    public static void clearSettings(LiveChannel channel) {
        if (channel == null) {
            return;
        }
        String fallback = channel.fallbackTitle != null ? channel.fallbackTitle : "";
        AppConfig appSettings = AppConfig.getInstance();
        String configKey = channel.getProgramLisName();
        appSettings.getClass();
        Hawk.delete(configKey);
        channel.remark = "";
        ChannelRepository repository = ChannelRepository.getInstance();
        String[] parts = TextUtils.isEmpty(fallback) ? new String[0] : fallback.split("#");
        repository.getClass();
        ChannelRepository.updateSources(channel, parts);
    }

    /**
     * Flattens every group's items into one new list in group order; duplicates across groups are
     * kept.
     */
    public static ArrayList getAllLiveChannels() {
        ArrayList<LiveChannel> channels = new ArrayList<>();
        for (ChannelGroup group : ChannelRepository.getInstance().groups) {
            channels.addAll(group.items);
        }
        return channels;
    }

    /**
     * Mirrors resolveCustomConfig: true when any value is stored, including an empty one, or when
     * fallbackTitle is non-empty.
     */
    public static boolean hasCustomConfig(LiveChannel channel) {
        if (channel == null) {
            return false;
        }
        AppConfig settings = AppConfig.getInstance();
        String configKey = channel.getProgramLisName();
        settings.getClass();
        if (null != AppConfig.getValue(null, configKey)) {
            return true;
        }
        String fallback = channel.fallbackTitle;
        if (fallback == null) {
            fallback = "";
        }
        return !TextUtils.isEmpty(fallback);
    }

    /**
     * Trims before parsing, so " 42 " gives 42. Null, empty or non-numeric input gives -1, which
     * cannot be told apart from a stored "-1".
     */
    public static int parseIntOrDefault(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns prefix plus the part of absolutePath below rootPath, or null when the path is not
     * under the root or rootPath is empty. For example, root "/sdcard", path "/sdcard/live/a.txt"
     * and prefix "p/" give "p/live/a.txt". Canonical paths are tried first. Any exception there
     * falls back to comparing the raw strings.
     */
    public static String relativizePath(String absolutePath, String rootPath, String prefix) {
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        try {
            File absoluteFile = new File(absolutePath);
            File rootFile = new File(rootPath);
            String canonical = absoluteFile.getCanonicalPath().replace('\\', '/');
            String rootCanonical = rootFile.getCanonicalPath().replace('\\', '/');
            // The trailing slash stops a sibling such as "/sdcard2/x" from matching the root
            // "/sdcard".
            if (!rootCanonical.endsWith("/")) {
                rootCanonical = rootCanonical + "/";
            }
            // The first argument true makes the prefix check ignore case.
            if (canonical.regionMatches(true, 0, rootCanonical, 0, rootCanonical.length())) {
                return prefix + canonical.substring(rootCanonical.length());
            }
        } catch (Exception e) {
            // Fall back to comparing the raw paths below.
        }
        // The fallback converts backslashes in the root only; absolutePath is compared as given.
        String normalizedAbsolute = absolutePath;
        String normalizedRoot = rootPath.replace('\\', '/');
        if (!normalizedRoot.endsWith("/")) {
            normalizedRoot = normalizedRoot + "/";
        }
        if (!normalizedAbsolute.regionMatches(true, 0, normalizedRoot, 0, normalizedRoot.length())) {
            return null;
        }
        return PathBuilder.start(prefix).append(normalizedAbsolute.substring(normalizedRoot.length())).toString();
    }

    /**
     * Unknown keys are returned unchanged; null gives "".
     */
    public static String getKeyLabel(String key) {
        if (key == null) {
            return "";
        }
        switch (key) {
            case "SCRIPT":
                return "SCRIPT（ 脚本）";
            case "DE":
                return "DE（ 解码方式）";
            case "JS":
                return "JS（ 旧）";
            case "PB":
                return "PB（ 回放参数）";
            case "PY":
                return "PY（ 旧）";
            case "SC":
                return "SC（ 画面比例）";
            case "SP":
                return "SP（ 旧）";
            case "FCC":
                return "FCC（ 服务器 IP:端口）";
            case "PBO":
                return "PBO（ 回放偏移值，秒）";
            case "TSO":
                return "TSO（ 时移结束增加值，秒）";
            case "HOST":
                return "HOST（ 设置Host）";
            case "EXOBM":
                return "EXOBM（ 起播缓冲，毫秒）";
            case "IJKAD":
                return "IJKAD（ ijk Analyzeduration，微秒）";
            case "HEADERS":
                return "HEADERS（ 请求头 json）";
            default:
                return key;
        }
    }

    /**
     * Null and unknown keys get the same blank-means-global hint. All four script aliases share
     * one example.
     */
    public static String getKeyExample(String key) {
        if (key == null) {
            return "留空=全局";
        }
        switch (key) {
            case "JS":
            case "PY":
            case "SP":
            case "SCRIPT":
                return "示例：js://a.js";
            case "PB":
                return "示例：playseek=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}";
            case "FCC":
                return "示例：192.0.2.10:8021";
            case "PBO":
                return "示例：600";
            case "TSO":
                return "600（-1为当天最后时间）";
            case "HOST":
                return "示例：192.168.1.1";
            case "EXOBM":
                return "示例：2500";
            case "IJKAD":
                return "示例：2000000";
            case "HEADERS":
                return "示例：{\"User-Agent\":\"Player\"}";
            default:
                return "留空=全局";
        }
    }
}
