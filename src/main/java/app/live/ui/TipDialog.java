/*
 * Applies a request-header JSON object (for example {"User-Agent": "abc"}) to the live screen: it
 * is stored under all_headers_hashmap, where UserAgentApplier looks up the active User-Agent, and
 * it replaces the headers that the activity plays with. Text that is not a JSON object changes
 * nothing.
 */
package app.live.ui;

import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public final class TipDialog {

    public static void applyHeaders(String json, LivePlayActivity activity) {
        HashMap<String, String> headers = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            return;
        }
        AppConfig.save(headers, "all_headers_hashmap");
        activity.headers.clear();
        activity.headers.putAll(headers);
    }
}
