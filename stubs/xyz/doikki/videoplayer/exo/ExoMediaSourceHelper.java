/*
 * Stand-in for the fork's ExoMediaSourceHelper: tells IPTV-style RTSP addresses (an rtsp URL that
 * carries a query, as operator streams do) from plain ones, and remembers the source URL handed
 * to it.
 */
package xyz.doikki.videoplayer.exo;

import java.util.Locale;

public class ExoMediaSourceHelper {
    public String currentUrl;

    public static boolean isIptvStyleRtsp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("rtsp://") && lower.indexOf('?') > 0;
    }

    public static void a(ExoMediaSourceHelper helper, String url) {
        helper.currentUrl = url;
    }
}
