/*
 * The ext options of a netdisk address (FTP, SMB, WebDAV): port, SMB share name, category and
 * start path, stored as JSON in AddressItem.ext.
 */
package app.runtime;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtConfig {
    public int port;
    public String share = "";
    public String category = "";
    public String path = "";

    public static int defaultPort(String format) {
        if ("smb".equals(format)) {
            return 445;
        }
        if ("webdav".equals(format)) {
            return 80;
        }
        return 21;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("port", port);
            json.put("share", share);
            json.put("category", category);
            json.put("path", path);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
