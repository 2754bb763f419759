/*
 * Fetches one source's channel list for the parallel source loader: the text at the item's request
 * URL (or live URL), TXT ("group,#genre#" then "name,url#url2") or M3U (#EXTINF with group-title),
 * turned into a JSON array of {name, group, urls} in list order.
 */
package app.runtime;

import android.text.TextUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.http.HttpClient;

public class AppConstants {
    /**
     * Captures the quoted value of an M3U group-title attribute. An empty value matches as an
     * empty group.
     */
    private static final Pattern GROUP_TITLE = Pattern.compile("group-title=\"([^\"]*)\"");

    public static JsonArray fetchLives(AddressItem item) {
        // Prefers the request URL and falls back to the live URL only when the request URL is
        // empty.
        String url = TextUtils.isEmpty(item.getRequestUrl()) ? item.getLiveUrl() : item.getRequestUrl();
        String text = HttpClient.request(url, null);
        JsonArray channels = new JsonArray();
        // A failed fetch yields an empty array, not an error.
        if (text == null) {
            return channels;
        }
        String group = "";
        String pendingName = null;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF")) {
                Matcher m = GROUP_TITLE.matcher(line);
                // An #EXTINF without group-title resets the group to "". The name is whatever
                // follows the last comma.
                group = m.find() ? m.group(1) : "";
                pendingName = line.substring(line.lastIndexOf(',') + 1).trim();
            } else if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (pendingName != null) {
                channels.add(channel(pendingName, group, line));
                pendingName = null;
            } else if (line.contains(",#genre#")) {
                group = line.substring(0, line.indexOf(','));
            } else if (line.indexOf(',') > 0) {
                int comma = line.indexOf(',');
                // Split at the first comma only. For example, "News,u1#u2" gives the name "News"
                // and the urls u1 and u2.
                channels.add(channel(line.substring(0, comma).trim(), group, line.substring(comma + 1).trim()));
            }
        }
        return channels;
    }

    private static JsonObject channel(String name, String group, String urls) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("group", group);
        JsonArray list = new JsonArray();
        for (String url : urls.split("#")) {
            // Empty parts such as a trailing '#' are skipped, so "u1##u2#" still gives two URLs.
            if (!url.isEmpty()) {
                list.add(url);
            }
        }
        json.add("urls", list);
        return json;
    }
}
