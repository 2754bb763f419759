/*
 * Reads download settings from an AddressItem's ext text, which may be a JSON object or a bare
 * type word. Type falls back to all and output to m3u8 whenever the value is missing or not
 * recognised.
 */
package app.runtime;

import android.text.TextUtils;

import com.github.tvbox.osc.bean.AddressItem;

import org.json.JSONObject;

public final class DownloadOptions {
    public String type;
    public String output;

    public DownloadOptions(String type, String output) {
        this.type = type;
        this.output = output;
    }

    public DownloadOptions() {}

    public static DownloadOptions fromItem(AddressItem item) {
        DownloadOptions opts = new DownloadOptions();
        opts.type = "all";
        opts.output = "m3u8";
        if (item == null || TextUtils.isEmpty(item.getExt())) {
            return opts;
        }
        try {
            JSONObject json = new JSONObject(item.getExt());
            String type = json.optString("type", "all");
            if ("live".equals(type) || "vod".equals(type) || "all".equals(type)) {
                opts.type = type;
            }
            // Output changes only when the key exists and holds "", m3u8 or ts. For example,
            // {"type":"vod","output":"mp4"} gives type vod with output m3u8.
            if (json.has("output")) {
                String output = json.optString("output", "m3u8");
                if ("".equals(output) || "m3u8".equals(output) || "ts".equals(output)) {
                    opts.output = output;
                }
            }
        } catch (Exception e) {
            // Ext text that is not JSON is taken as a plain type word, so ext live gives type live
            // with output m3u8.
            String type = item.getExt().trim();
            if ("live".equals(type) || "vod".equals(type) || "all".equals(type)) {
                opts.type = type;
            }
        }
        return opts;
    }
}
