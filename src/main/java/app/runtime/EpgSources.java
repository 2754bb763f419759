/*
 * Collects EPG guide URLs declared in M3U header lines, grouped under a per-thread current source
 * key, and turns them into download items. beginSource sets the thread's key and display name and
 * makes sure a URL list exists for it. registerPlaylist pulls the three header attributes from an
 * #EXTM3U line into that list. When the follow-list switch is on, startEpgDownload builds
 * AddressItem entries from every collected list through buildEpgItems and hands them to a
 * list-following LiveEpgTask. The URL maps are static and shared by all threads, while the current
 * key is held per thread.
 */
package app.runtime;

import android.text.TextUtils;

import app.log.LiveOpLogger;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EpgSources：EPG 地址收集。
 * <p>按来源收集 M3U 列表头里的 x-tvg-url/url-tvg/tvg-url 地址，并可按这些地址批量下载 EPG。</p>
 * <p>用法：每次解析新源前调 {@link #beginSource(String, String)}；解析到 {@code #EXTM3U} 行时
 * 交给 {@link #registerPlaylist(String)}。</p>
 */
public abstract class EpgSources {
    // M3U/EXTM3U 头里的 EPG 声明：x-tvg-url="..." / url-tvg="..." / tvg-url="..."（第 1 组为地址），忽略大小写
    public static final Pattern xTvgUrlPattern =
            Pattern.compile(".*(?:^|[\\s])x-tvg-url=\"([^\"]+)\".*", 2);
    /**
     * Each pattern must match the whole trimmed line, and because the leading .* is greedy, a line
     * with the same attribute twice yields the last one. The attribute must follow the line start
     * or whitespace, so tvg-url does not match inside x-tvg-url.
     */
    public static final Pattern urlTvgPattern =
            Pattern.compile(".*(?:^|[\\s])url-tvg=\"([^\"]+)\".*", 2);
    public static final Pattern tvgUrlPattern =
            Pattern.compile(".*(?:^|[\\s])tvg-url=\"([^\"]+)\".*", 2);

    // 按来源分组：key=来源唯一标识(一般是订阅网址) → List<EPG地址>
    public static final ConcurrentHashMap<String, CopyOnWriteArrayList<String>> epgUrlsByKey =
            new ConcurrentHashMap();
    // 来源显示名，供列表标题用
    public static final ConcurrentHashMap<String, String> displayNames = new ConcurrentHashMap();

    // 当前解析上下文（按线程隔离）
    public static final ThreadLocal<String> currentKey = new ThreadLocal();
    public static final ThreadLocal<String> currentName = new ThreadLocal();


    /**
     * 登记一份 M3U 列表头里的 EPG URL（{@code #EXTM3U} 行里提取
     * x-tvg-url/url-tvg/tvg-url）。
     */
    public static void registerPlaylist(String lineText) {
        // The tag check ignores case over the first seven characters, so #extm3u also passes. Any
        // other line returns at once.
        if (TextUtils.isEmpty(lineText) || !lineText.regionMatches(true, 0, "#EXTM3U", 0, 7)) return;
        // 取得当前解析上下文 key（没设置过的话用「列表」默认）
        String key = EpgSources.currentKey.get();
        // Without a prior beginSource on this thread, the key becomes name:列表.
        if (TextUtils.isEmpty(key)) {
            beginSource("列表", null);
            key = EpgSources.currentKey.get();
        }
        // 收集并合并去重 EPG URL（三种属性都试一遍）
        LinkedHashSet<String> urls = new LinkedHashSet();
        addUrls(urls, matchUrl(lineText, xTvgUrlPattern));
        addUrls(urls, matchUrl(lineText, urlTvgPattern));
        addUrls(urls, matchUrl(lineText, tvgUrlPattern));
        if (urls.isEmpty()) return;
        // 累加到该来源槽位，去重
        CopyOnWriteArrayList<String> list = (CopyOnWriteArrayList) epgUrlsByKey.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList();
            epgUrlsByKey.put(key, list);
        }
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            String u = (String) it.next();
            // The contains check keeps URLs unique within the source even when several header
            // lines register the same address.
            if (!list.contains(u)) list.add(u);
        }
    }

    // 把逗号/分号分隔的多个URL拆开加进集合（去引号、去空）
    public static void addUrls(LinkedHashSet<String> out, String raw) {
        if (TextUtils.isEmpty(raw)) return;
        String[] parts = raw.split("[,;]");
        for (String s : parts) {
            String url = s == null ? "" : s.trim();
            if (url.isEmpty()) continue;
            // 去掉包围的引号
            if (url.startsWith("\"") && url.endsWith("\"") && url.length() > 1) {
                url = url.substring(1, url.length() - 1).trim();
            }
            // 必须 http/https/file 开头
            String low = url.toLowerCase(Locale.US);
            if (low.startsWith("http://") || low.startsWith("https://") || low.startsWith("file://")) {
                out.add(url);
            }
        }
    }


    /**
     * 总开关打开时，按已收集的 EPG 地址批量下载；列表头无 EPG 地址时记录警告。
     */
    public static void startEpgDownload(LivePlayActivity ctx) {
        // 总开关关闭则不下载
        AppConfig.getInstance();
        if (!AppConfig.isEpgFollowList()) {
            return;
        }
        // 列表头无 EPG 地址时记录警告
        boolean hasUrl = false;
        // Only the presence of some non-empty list is checked here. buildEpgItems can still return
        // nothing, in which case the method returns silently.
        for (CopyOnWriteArrayList list : epgUrlsByKey.values()) {
            if (list != null && !list.isEmpty()) {
                hasUrl = true;
                break;
            }
        }
        if (!hasUrl) {
            LiveOpLogger.logWarning("epg", "跟随列表：列表头无EPG地址");
            return;
        }
        // With no selected key, sources follow the map's own iteration order.
        ArrayList items = buildEpgItems(null);
        if (items.isEmpty()) return;
        kotlin.collections.BackgroundExecutors.executeSerial(new LiveEpgTask(items, ctx));
    }

    // 构造虚拟 AddressItem 列表：selectedEpgKey 排首位，其余来源随后，地址去重
    public static ArrayList buildEpgItems(String selectedEpgKey) {
        ArrayList items = new ArrayList();
        LinkedHashSet seen = new LinkedHashSet();
        LinkedHashMap ordered = new LinkedHashMap();
        boolean hasSelected = !TextUtils.isEmpty(selectedEpgKey) && epgUrlsByKey.containsKey(selectedEpgKey);
        if (hasSelected) ordered.put(selectedEpgKey, epgUrlsByKey.get(selectedEpgKey));
        Iterator allIt = epgUrlsByKey.entrySet().iterator();
        while (allIt.hasNext()) {
            Map.Entry entry = (Map.Entry) allIt.next();
            if (!ordered.containsKey(entry.getKey())) ordered.put(entry.getKey(), entry.getValue());
        }
        Iterator outerIt = ordered.entrySet().iterator();
        while (outerIt.hasNext()) {
            Map.Entry entry = (Map.Entry) outerIt.next();
            String key = (String) entry.getKey();
            // The display name falls back to the source key when beginSource never named it.
            String name = displayNames.containsKey(key) ? displayNames.get(key) : key;
            CopyOnWriteArrayList urls = (CopyOnWriteArrayList) entry.getValue();
            if (urls == null || urls.isEmpty()) continue;
            // Names carry a number only when the source holds more than one URL. Two URLs under
            // CCTV give CCTV·EPG1 and CCTV·EPG2, and one gives CCTV·EPG. The number counts only
            // URLs actually emitted.
            int idx = 0;
            Iterator urlIt = urls.iterator();
            while (urlIt.hasNext()) {
                String url = (String) urlIt.next();
                // A URL already emitted for an earlier source is skipped, so the selected source,
                // placed first, claims any shared addresses.
                if (!seen.add(url)) continue;
                idx++;
                AddressItem addr = new AddressItem();
                addr.setLiveUrl(url);
                addr.setRequestUrl(url);
                addr.setLiveUrlName(name + "·EPG" + (urls.size() > 1 ? idx : ""));
                addr.setFormat("XML");
                addr.setSelected(true);
                addr.setExt(EpgItemConfig.defaults().toExt());
                EpgItemConfig.slotKey(addr);
                items.add(addr);
            }
        }
        return items;
    }

    // beginSource：每次开始解析新源前调用，切换当前上下文（避免相邻来源 EPG 串台）
    // key=订阅网址(或任何稳定标识)；name=来源显示名
    public static void beginSource(String name, String key) {
        String safeName = TextUtils.isEmpty(name) ? "列表" : name.trim();
        // Example: name " News " with no key gives name News and key name:News, so unkeyed sources
        // with the same name share one URL list.
        String safeKey = TextUtils.isEmpty(key) ? "name:" + safeName : key.trim();
        currentName.set(safeName);
        currentKey.set(safeKey);
        displayNames.put(safeKey, safeName);
        // putIfAbsent keeps URLs already gathered for this key, while the display name above is
        // overwritten with the latest one.
        epgUrlsByKey.putIfAbsent(safeKey, new CopyOnWriteArrayList());
    }

    // 整行匹配时返回第 1 个捕获组（去空白），否则返回空串
    public static String matchUrl(String line, Pattern p) {
        // The line must not be null; registerPlaylist's emptiness check guards its own calls.
        Matcher m = p.matcher(line.trim());
        if (m.matches()) return m.group(1).trim();
        return "";
    }
}
