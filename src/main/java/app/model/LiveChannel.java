/*
 * A channel list entry that points to its parent ChannelGroup and keeps several indexes, where -1
 * and null mark unset values. Its string keys combine the type, the parent group's remark and
 * name, and its own list name.
 */
package app.model;

import android.text.TextUtils;

import java.util.ArrayList;

public final class LiveChannel {
    public boolean type;
    public boolean group;
    public ChannelGroup title;
    public ArrayList<String> sourceName;
    public String epgKey = null;
    public String updateTime;
    public long epgName = 0L;
    public long sourceNames = 0L;
    public int sortOrder;
    public int pageCount;
    public int cacheTime = -1;
    public int lineCount = -1;
    public int lineIndex = -1;
    public int filterType = -1;
    public String iconUrl = null;
    public String logoUrl = null;
    public int startIndex = -1;
    public int endIndex = -1;
    public ArrayList<ChannelItem> sources = new ArrayList<>();
    public String name;
    public int id;
    public boolean hidden;
    public String nameKey = null;
    public String urlKey = null;
    public String epgKey2 = null;
    public String epgName2 = null;
    public String groupName = null;
    public String fallbackTitle = "";

    public String remark = "";

    public int minIndex = -1;
    public int defaultIndex = -1;

    public LiveChannel() {
        new ArrayList<>();
    }

    public final String getRemark() {
        return TextUtils.isEmpty(this.remark) ? this.fallbackTitle : this.remark;
    }

    public final String getGroupListName() {
        return TextUtils.isEmpty(this.groupName) ? this.nameKey : this.groupName;
    }

    public final String getProgramListUrl() {
        // Needs title to be set, or a NullPointerException follows; for example, type false,
        // remark "", group "A" and list name "B" give "GROUP_ID/false--A-B".
        return "GROUP_ID/" + this.type + "-" + this.title.getRemarkName() + "-" + this.title.getGroupName() + "-" + getGroupListName();
    }

    public final String getProgramLisName() {
        return "GROUP_CONFIG/" + this.type + "-" + this.title.getRemarkName() + "-" + this.title.getGroupName() + "-" + getGroupListName();
    }

    /**
     * A lineCount of -1 means unset, so defaultIndex is used instead.
     */
    public final int getChannelCurrentPlayIndex() {
        return this.lineCount == -1 ? this.defaultIndex : this.lineCount;
    }

    /**
     * The channel's own scale type; -1 means unset, so the player's scale applies.
     */
    public final int getIndexValue() {
        return this.lineIndex;
    }
}
