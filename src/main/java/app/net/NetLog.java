/*
 * Network log and the last proxy probe result shown by the FCC settings dialog: which kind of
 * probe ran (type), how it ended (status), its message, detail and time. Also parses the FCC
 * server address and holds the labels of the per-player connection modes.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import app.probe.ProbeStatus;
import app.probe.ProbeType;

public final class NetLog {
    private static final String TAG = "NetLog";

    public static final String[] modeLabels = {"自动", "代理", "直连"};

    public static volatile ProbeType type = ProbeType.NONE;
    public static volatile ProbeStatus status = ProbeStatus.IDLE;
    public static volatile String message;
    public static volatile String detail;
    public static volatile long timeMs;

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /** "host:port" with the port in 1..65535, else null; a scheme prefix is dropped. */
    public static String parseAddress(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int colon = s.lastIndexOf(':');
        if (colon <= 0 || colon == s.length() - 1) {
            return null;
        }
        String host = s.substring(0, colon).trim();
        int port;
        try {
            port = Integer.parseInt(s.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (TextUtils.isEmpty(host) || port < 1 || port > 65535) {
            return null;
        }
        return host + ":" + port;
    }
}
