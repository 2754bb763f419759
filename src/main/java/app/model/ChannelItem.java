/*
 * A single playable channel entry. It holds its line URLs, the chosen line, current programme
 * details and a back-reference to its LiveChannel, which supplies the group parts of its storage
 * keys. The category "精彩节目" counts as no category, and setting it clears the EPG name and the
 * now-playing text. Playability is judged from the pattern of the current line's URL plus the
 * error and EPG state.
 */
package app.model;

import android.text.TextUtils;

import app.runtime.PhpRuntimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelItem {
    public String itemId;
    public String channelKey;
    public String category;
    public String epgName;
    public String epgNow;
    public String errorMsg;
    public ArrayList<String> urls;
    public int lineIndexValue;
    public int tryCount;
    public boolean locked;
    public int total;
    public boolean hasPlayed;
    public int cursor;
    public boolean flagged;
    public int position;
    public long endTimeMs;
    public HashMap<String, String> date;
    public ArrayList<String> configNames;
    public ArrayList<String> channelListItems;

    public String sourceTag;

    public LiveChannel channel;

    public final void setCategory(String category2) {
        category = category2;
        if (category2 == null || category2.isEmpty() || "精彩节目".equals(category2)) {
            epgName = null;
            epgNow = null;
        }
    }

    public final boolean hasCategory() {
        return category != null && !category.isEmpty() && !"精彩节目".equals(category);
    }

    public final boolean hasProgramInfo() {
        // Programme info counts only while a real category is set and endTimeMs still lies in the
        // future; an endTimeMs of 0 or less always fails.
        return hasCategory() && endTimeMs > 0 &&
                System.currentTimeMillis() < endTimeMs;
    }

    public final boolean isPlayable() {
        String playUrl = getCurrentLineUrl();
        boolean valid = !TextUtils.isEmpty(playUrl) && (PhpRuntimeUtils.isLocalhostUrl(playUrl) ||
                playUrl.contains("/PLTV") ||
                playUrl.contains("/TVOD") ||
                playUrl.contains("/gitv_live") ||
                playUrl.contains("/gitv/") ||
                playUrl.contains("ysten-businessmobile") ||
                playUrl.contains("ysten-business") ||
                playUrl.contains("itv.cmvideo.cn") ||
                playUrl.contains("/live/program/") ||
                playUrl.contains("userid=gf001") ||
                playUrl.contains("channel-id=") ||
                playUrl.contains("aishang.ctlcdn") ||
                PhpRuntimeUtils.hasAuthInfo(playUrl) ||
                playUrl.contains("/cms001/"));
        // A URL that matches none of the patterns is rejected only when no error message is set
        // and the channel has no epgKey; in every other case true is returned.
        if (!valid && !PhpRuntimeUtils.isLocalhostUrl(playUrl) && errorMsg == null)
            if (channel == null || channel.epgKey == null)
                return false;
        return true;
    }

    /**
     * All three key methods need channel and channel.title to be set, or they throw
     * NullPointerException.
     */
    public final String getItemKey() {
        return "ITEM_ID/"
                + channel.type
                + "-"
                + channel.title.getRemarkName()
                + "-"
                + channel.title.getGroupName()
                + "-"
                + channel.getGroupListName()
                + "-"
                + itemId;
    }

    public final String getFavorKey() {
        return "FAVOR/"
                + channel.type
                + "-"
                + channel.title.getRemarkName()
                + "-"
                + channel.title.getGroupName()
                + "-"
                + channel.getGroupListName()
                + "-"
                + itemId;
    }

    /**
     * This short form leaves out the remark name, so it differs from getFavorKey for the same item
     * whenever the group has a remark.
     */
    public final String getFavorKeyShort() {
        return "FAVOR/"
                + channel.type
                + "-"
                + channel.title.getGroupName()
                + "-"
                + channel.getGroupListName()
                + "-"
                + itemId;
    }

    public final String getCurrentLineUrl() {
        // Clamps an index past the end down to the last line, so index 5 with 3 URLs becomes 2;
        // with an empty list the index reaches -1 and get throws.
        while (lineIndexValue > urls.size() - 1)
            lineIndexValue = lineIndexValue - 1;
        return urls.get(lineIndexValue);
    }

    public final LiveChannel getChannel() {
        return channel;
    }
}
