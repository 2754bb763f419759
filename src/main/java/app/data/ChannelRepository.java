/*
 * The channel lists of the live screen: large groups (one per cached source file) holding groups
 * (LiveChannel, a "#genre#" or group-title section) holding channels (ChannelItem, one per name,
 * its URLs the lines). load() runs off the UI thread: it reads every cached source (*.txt in
 * AppPaths.liveCacheDir) and hands the text back as a ChannelItem whose channelListItems are the lines and
 * whose configNames are the source names; apply() (or add()) parses that on the UI thread into
 * groups, unless a newer load replaced it first. Both the TXT form ("group,#genre#" then
 * "name,url#url2") and M3U (#EXTINF with group-title and tvg-logo) are read.
 * lineIndexMap maps a channel's item key to its [large, group, item] indexes; channelArray is the
 * same list as JSON (name, group, urls) for the code that only needs to know channels exist.
 */
package app.data;

import android.text.TextUtils;

import app.log.ImageCache;
import app.log.LiveConfigUtils;
import app.model.ChannelGroup;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.runtime.AppPaths;
import app.runtime.EpgSources;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelRepository {

    private static final ChannelRepository INSTANCE = new ChannelRepository();
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public final ArrayList<ChannelGroup> groups = new ArrayList<>();
    public final ArrayList<ChannelItem> channels = new ArrayList<>();
    public final HashMap<String, int[]> lineIndexMap = new HashMap<>();
    public final HashMap<String, String> logos = new HashMap<>();
    public JsonArray channelArray = new JsonArray();

    public static ChannelRepository getInstance() {
        return INSTANCE;
    }

    /** The channel's logo: the file that VoiceChannelTask 0 saved for it, else its list's address. */
    public static String getLogoUrl(ChannelItem item) {
        File saved = ImageCache.findLogoFile(item.itemId);
        return saved != null ? saved.getPath() : INSTANCE.logos.get(item.itemId);
    }

    /**
     * Replaces a group's source names with the parts of its per-channel settings; DE and SC become
     * the group's decoder and scale (-1: the global one).
     */
    public static void updateSources(LiveChannel channel, String[] parts) {
        channel.sourceName = new ArrayList<>(Arrays.asList(parts));
        LinkedHashMap settings = LiveConfigUtils.parseSettings(TextUtils.join("#", parts));
        channel.lineCount = LiveConfigUtils.parseIntOrDefault((String) settings.get("DE"));
        channel.lineIndex = LiveConfigUtils.parseIntOrDefault((String) settings.get("SC"));
    }

    /** Reads the cached source files; runs off the UI thread. */
    public ChannelItem load() {
        ChannelItem result = new ChannelItem();
        result.channelListItems = new ArrayList<>();
        result.configNames = new ArrayList<>();
        File[] files = new File(AppPaths.liveCacheDir).listFiles((dir, name) -> name.endsWith(".txt"));
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                String name = file.getName();
                result.configNames.add(name.substring(0, name.length() - 4));
                result.channelListItems.add(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void add(ChannelItem loaded) {
        apply(loaded);
    }

    /** Replaces the lists with the parsed sources of a load(). */
    public synchronized void apply(ChannelItem loaded) {
        groups.clear();
        channels.clear();
        lineIndexMap.clear();
        channelArray = new JsonArray();
        if (loaded == null || loaded.channelListItems == null) {
            return;
        }
        for (int i = 0; i < loaded.channelListItems.size(); i++) {
            ChannelGroup large = new ChannelGroup();
            large.name = loaded.configNames.get(i);
            large.items = new ArrayList<>();
            EpgSources.beginSource(large.name, large.name);
            parse(large, loaded.channelListItems.get(i));
            if (!large.items.isEmpty()) {
                groups.add(large);
            }
        }
        int number = 0;
        for (int l = 0; l < groups.size(); l++) {
            ArrayList<LiveChannel> sections = groups.get(l).items;
            for (int g = 0; g < sections.size(); g++) {
                LiveChannel section = sections.get(g);
                section.id = g;
                updateSources(section, LiveConfigUtils.resolveCustomConfig(section).split("#"));
                for (int c = 0; c < section.sources.size(); c++) {
                    ChannelItem item = section.sources.get(c);
                    item.cursor = l;
                    item.position = c;
                    item.total = ++number;
                    channels.add(item);
                    String key = item.getItemKey();
                    if (!lineIndexMap.containsKey(key)) {
                        lineIndexMap.put(key, new int[]{l, g, c});
                    }
                    JsonObject json = new JsonObject();
                    json.addProperty("name", item.itemId);
                    json.addProperty("group", section.name);
                    JsonArray urls = new JsonArray();
                    for (String url : item.urls) {
                        urls.add(url);
                    }
                    json.add("urls", urls);
                    channelArray.add(json);
                }
            }
        }
    }

    public synchronized void clear() {
        apply(null);
    }

    /** The groups of a large group, or an empty list for a bad index. */
    public ArrayList<LiveChannel> getChannels(int largeIndex) {
        if (largeIndex < 0 || largeIndex >= groups.size()) {
            return new ArrayList<>();
        }
        return groups.get(largeIndex).items;
    }

    /** The channels of a group, or an empty list for bad indexes. */
    public ArrayList<ChannelItem> getEntries(int largeIndex, int groupIndex) {
        ArrayList<LiveChannel> sections = getChannels(largeIndex);
        if (groupIndex < 0 || groupIndex >= sections.size()) {
            return new ArrayList<>();
        }
        return sections.get(groupIndex).sources;
    }

    /** The channel at the indexes, or null. */
    public ChannelItem getEntry(int largeIndex, int groupIndex, int itemIndex) {
        ArrayList<ChannelItem> items = getEntries(largeIndex, groupIndex);
        return itemIndex < 0 || itemIndex >= items.size() ? null : items.get(itemIndex);
    }

    private void parse(ChannelGroup large, String text) {
        LinkedHashMap<String, LiveChannel> sections = new LinkedHashMap<>();
        String section = "未分组";
        String m3uName = null;
        String m3uGroup = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXTM3U")) {
                // The guide addresses the list declares (x-tvg-url and the like).
                EpgSources.registerPlaylist(line);
                continue;
            }
            if (line.startsWith("#EXTINF")) {
                Matcher matcher = ATTRIBUTE.matcher(line);
                m3uGroup = null;
                while (matcher.find()) {
                    if ("group-title".equals(matcher.group(1))) {
                        m3uGroup = matcher.group(2);
                    } else if ("tvg-logo".equals(matcher.group(1))) {
                        logos.put(nameOf(line), matcher.group(2));
                    }
                }
                m3uName = nameOf(line);
                continue;
            }
            if (line.startsWith("#")) {
                continue;
            }
            if (m3uName != null) {
                addChannel(large, sections, TextUtils.isEmpty(m3uGroup) ? section : m3uGroup, m3uName, line);
                m3uName = null;
                continue;
            }
            int comma = line.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            String name = line.substring(0, comma).trim();
            String value = line.substring(comma + 1).trim();
            if (value.startsWith("#genre#")) {
                section = name;
            } else {
                for (String url : value.split("#")) {
                    addChannel(large, sections, section, name, url.trim());
                }
            }
        }
        large.items.addAll(sections.values());
    }

    private static String nameOf(String extinf) {
        int comma = extinf.lastIndexOf(',');
        return comma < 0 ? "" : extinf.substring(comma + 1).trim();
    }

    private static void addChannel(ChannelGroup large, LinkedHashMap<String, LiveChannel> sections, String sectionName, String name, String url) {
        if (url.isEmpty()) {
            return;
        }
        LiveChannel section = sections.get(sectionName);
        if (section == null) {
            section = new LiveChannel();
            section.name = sectionName;
            section.groupName = sectionName;
            section.title = large;
            sections.put(sectionName, section);
        }
        for (ChannelItem item : section.sources) {
            if (item.itemId.equals(name)) {
                item.urls.add(url);
                return;
            }
        }
        ChannelItem item = new ChannelItem();
        item.itemId = name;
        item.urls = new ArrayList<>();
        item.urls.add(url);
        item.channel = section;
        section.sources.add(item);
    }
}
