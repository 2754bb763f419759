/*
 * A named group of live channels whose display name prefers the alias over the name, and whose
 * remark is never returned as null.
 */
package app.model;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ChannelGroup {
    public String name;
    public String remark;
    public String alias;
    public ArrayList<LiveChannel> items;

    public final String getGroupName() {
        return TextUtils.isEmpty(this.alias) ? this.name : this.alias;
    }

    public final String getRemarkName() {
        return TextUtils.isEmpty(this.remark) ? "" : this.remark;
    }
}
