/*
 * Talks to a Stalker portal for the saved address whose format is "stalker" (URL such as
 * http://host/c/, MAC address in the user field): a handshake gives the session token, and
 * create_link turns a channel's cmd into its current stream URL. Sessions are kept per item id.
 */
package app.runtime;

import android.net.Uri;
import android.text.TextUtils;

import app.http.HttpClient;
import com.github.tvbox.osc.bean.AddressItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class StalkerApi {
    public static final String USER_AGENT = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3";

    public static final ConcurrentHashMap<String, StalkerItem> sessions = new ConcurrentHashMap<>();

    /** The portal's load.php: a ".../c" or ".../c/" address stands for the portal root. */
    public static String endpointOf(String url) {
        String base = url.trim();
        if (base.endsWith("load.php") || base.endsWith("portal.php")) {
            return base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (base.endsWith("/c")) {
            base = base.substring(0, base.length() - 2);
        }
        return base + "/server/load.php";
    }

    public static Map<String, String> headersOf(StalkerItem session) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", USER_AGENT);
        headers.put("X-User-Agent", "Model: MAG250; Link: WiFi");
        headers.put("Cookie", "mac=" + Uri.encode(session.mac) + "; stb_lang=en; timezone=Europe/London");
        if (!TextUtils.isEmpty(session.token)) {
            headers.put("Authorization", "Bearer " + session.token);
        }
        return headers;
    }

    /** Calls load.php with the query and returns its "js" object, or null. */
    public static JSONObject call(StalkerItem session, String query) throws Exception {
        String body = HttpClient.request(session.endpoint + "?" + query + "&JsHttpRequest=1-xml", headersOf(session));
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        return new JSONObject(body.trim()).optJSONObject("js");
    }

    /** Opens a session for the saved stalker address with this item id: handshake, then profile. */
    public static StalkerItem getSession(String itemId) throws Exception {
        AddressItem address = null;
        for (AddressItem item : AppConfig.getAddressList()) {
            if (item != null && itemId.equals(item.getItemId())) {
                address = item;
                break;
            }
        }
        if (address == null) {
            return null;
        }
        StalkerItem session = new StalkerItem();
        session.itemId = itemId;
        session.endpoint = endpointOf(TextUtils.isEmpty(address.getRequestUrl()) ? address.getLiveUrl() : address.getRequestUrl());
        session.mac = address.getUser();
        JSONObject handshake = call(session, "type=stb&action=handshake&token=");
        if (handshake == null || TextUtils.isEmpty(handshake.optString("token"))) {
            return null;
        }
        session.token = handshake.optString("token");
        call(session, "type=stb&action=get_profile");
        sessions.put(itemId, session);
        return session;
    }

    /** The stream URL for a channel (type itv) or film (type vod) cmd, as the portal returns it. */
    public static String createLink(StalkerItem session, String cmd, String type) throws Exception {
        JSONObject link = call(session, "type=" + Uri.encode(type) + "&action=create_link&cmd=" + Uri.encode(cmd));
        return link == null ? null : link.optString("cmd", null);
    }
}
