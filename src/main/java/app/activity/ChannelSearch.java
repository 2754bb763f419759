/*
 * Answers remote JSON commands and channel searches over the groups in ChannelRepository.
 * searchIndex maps each channel name to its upper-case full pinyin and initials joined by a
 * newline; buildIndex fills it for every source, and matchChannel adds a missing name on demand.
 * handleRemoteCommand either posts LivePlayTask action 0 with a keyword or a DeferredAction with
 * three indices, and searchChannels returns indices in the same form that a channel command takes.
 * Both methods return a JSON object with ok and, on failure, msg, and do not throw.
 */
package app.activity;

import app.converter.InitialsConverter;
import app.converter.PinyinConverter;
import app.data.ChannelRepository;
import app.live.ui.DeferredAction;
import app.live.ui.LivePlayController;
import app.model.ChannelGroup;
import app.model.ChannelItem;
import app.model.LiveChannel;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * 频道搜索：按频道名、全拼和首字母匹配。
 * 索引惰性构建并缓存，避免每次搜索都全量计算。
 */
public abstract class ChannelSearch {

    /**
     * Set only while buildIndex runs, so a second call during a build returns at once.
     */
    public static volatile boolean indexing;
    /**
     * Keys are channel names and values are "PINYIN\nINITIALS" strings; entries are only added,
     * never removed.
     */
    public static final android.util.ArrayMap searchIndex =
            new android.util.ArrayMap<>(20480);

    /**
     * 远程控制：按命令打开搜索并输入关键字，或按索引切台。
     */
    public static org.json.JSONObject handleRemoteCommand(
            org.json.JSONObject json) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            LivePlayActivity liveAct = LivePlayActivity.getInstance();
            if (liveAct == null) {
                result.put("ok", false);
                result.put("msg", "请先打开直播页");
                return result;
            }
            String action = json.optString("action", "");
            // Takes the search path when action is "query", or when q is present without
            // largeIndex or itemIndex; {"q":"cctv"} searches, while {"q":"cctv","itemIndex":3}
            // falls through to the channel path.
            if ("query".equals(action)
                    || (json.has("q")
                            && !json.has("largeIndex")
                            && !json.has("itemIndex"))) {
                // 搜索命令：打开搜索并输入关键字
                String keyword = json.optString("q", "");
                liveAct.runOnUiThread(
                        new LivePlayTask(0, liveAct, keyword));
                result.put("ok", true);
                return result;
            }
            // 频道命令：按索引切台
            int largeIndex = json.optInt("largeIndex", -1);
            int groupIndex = json.optInt("groupIndex", -1);
            int itemIndex = json.optInt("itemIndex", -1);
            // A missing index defaults to -1, so a command lacking any of the three is rejected.
            if (largeIndex < 0 || groupIndex < 0 || itemIndex < 0) {
                result.put("ok", false);
                result.put("msg", "频道参数无效");
                return result;
            }
            // When a controller exists and hasPlayableEntry returns true for the group, the
            // command is refused with the encrypted-category message.
            if (LivePlayActivity.controller != null
                    && LivePlayController.hasPlayableEntry(
                    largeIndex, groupIndex)) {
                result.put("ok", false);
                result.put("msg", "该分类已加密，请在 App 内解密后播放");
                return result;
            }
            final LivePlayActivity f = liveAct;
            final int li = largeIndex,
                    gi = groupIndex,
                    ii = itemIndex;
            // Mode 2 is passed to DeferredAction; ok true means only that the action was posted,
            // not that playback started.
            liveAct.runOnUiThread(
                    new DeferredAction(li, gi, ii, 2, f));
            result.put("ok", true);
        } catch (Throwable e) {
            try {
                result.put("ok", false);
                result.put("msg", e.getMessage() != null ? e.getMessage() : "播放失败");
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

    public static void buildIndex() {
        // Skips the build when the index already has entries, so names added later are indexed
        // only through matchChannel; finally resets the flag even after an exception, leaving a
        // partial index that counts as non-empty.
        if (!searchIndex.isEmpty() || indexing) return;
        indexing = true;
        try {
            for (ChannelGroup g :
                    ChannelRepository.getInstance().groups)
                for (LiveChannel ch : g.items)
                    for (ChannelItem v : ch.sources)
                        indexChannel(v.itemId);
        } finally {
            indexing = false;
        }
    }

    /**
     * 匹配频道名：先直接包含子串，再在索引的全拼 / 首字母中查找
     * 去空格并转大写后的关键字。匹配返回 0，否则返回 -1。
     */
    public static synchronized int matchChannel(String name, String keyword) {
        // The direct check is case-sensitive on the raw keyword; only the index check upper-cases
        // and drops spaces, so "cctv 1" is searched as "CCTV1".
        if (name == null || keyword == null || keyword.isEmpty()) return -1;
        if (name.contains(keyword)) return 0;
        String search = keyword.toUpperCase().replace(" ", "");
        // 惰性构建索引
        android.util.ArrayMap idx =
                searchIndex;
        String pinyin = (String) idx.get(name);
        if (pinyin == null) {
            indexChannel(name);
            pinyin = (String) idx.get(name);
        }
        if (pinyin == null) return -1;
        // Each segment is checked on its own, so a match cannot span the pinyin and the initials.
        for (String seg : pinyin.split("\n", -1)) {
            if (seg.contains(search)) return 0;
        }
        return -1;
    }


    /** 频道搜索：跳过隐藏分组，返回所有匹配的频道 */
    public static org.json.JSONObject searchChannels(String keyword) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            if (android.text.TextUtils.isEmpty(keyword)) {
                result.put("ok", true);
                result.put("results", new org.json.JSONArray());
                result.put("count", 0);
                return result;
            }

            // 构建拼音索引（惰性，只在首次搜索时构建）
            buildIndex();

            org.json.JSONArray results = new org.json.JSONArray();
            int count = 0;

            for (ChannelGroup large :
                    ChannelRepository.getInstance().groups) {
                for (LiveChannel grp : large.items) {
                    // Hidden status is checked only at this level; hidden channels are skipped
                    // along with all their sources.
                    if (grp.hidden) continue;
                    for (ChannelItem chan : grp.sources) {
                        boolean match = matchChannel(chan.itemId, keyword) >= 0;
                        if (match) {
                            org.json.JSONObject item =
                                    new org.json.JSONObject();
                            item.put("channelName", chan.itemId);
                            item.put("groupName", grp.name);
                            item.put("largeGroup", large.name);
                            item.put("channelNum", chan.total);
                            // 有映射时返回映射后的真实索引
                            int li = chan.cursor;
                            int gi = grp.id;
                            int ci = chan.position;
                            int[] real =
                                    ChannelRepository.getInstance()
                                            .lineIndexMap.get(
                                            chan.getItemKey());
                            if (real != null) {
                                li = real[0];
                                gi = real[1];
                                ci = real[2];
                            }
                            item.put("largeIndex", li);
                            item.put("groupIndex", gi);
                            item.put("itemIndex", ci);
                            results.put(item);
                            count++;
                        }
                    }
                }
            }
            result.put("ok", true);
            result.put("results", results);
            result.put("count", count);
            // Reports whether the index has any entries after the search.
            result.put("indexReady", !searchIndex.isEmpty());
        } catch (Throwable e) {
            try {
                result.put("ok", false);
                result.put(
                        "msg",
                        e.getMessage() != null ? e.getMessage() : "搜索失败");
            } catch (Throwable ig) {
            }
        }
        return result;
    }

    /** 为单个频道名构建索引：全拼与首字母（均为大写），以换行分隔 */
    public static synchronized void indexChannel(String name) {
        if (name == null) return;
        android.util.ArrayMap idx =
                searchIndex;
        // An existing entry is never recomputed, even if the converters would now give a different
        // result.
        if (idx.containsKey(name)) return;
        idx.put(name,
                PinyinConverter.toPinyin(name).toUpperCase()
                        + "\n"
                        + InitialsConverter.toInitials(name).toUpperCase());
    }
}
