/*
 * Reads the numeric index= query parameter from a URL and rewrites a URL so that it carries
 * exactly one index value.
 */
package app.torrent;

import java.util.regex.Pattern;

/**
 * 读取与替换链接查询参数中的 index=，避免重复拼接。
 */
public abstract class IndexUrls {
    public static final Pattern indexPattern = Pattern.compile("([?&])index=\\d+&?");

    public static int parseIndex(String url) {
        if (url == null) return -1;
        // Uses the first "index=" anywhere in the string, e.g. "a?x=1&index=12" gives 12. If no
        // digits follow, or the number overflows an int, the result is -1.
        final int i = url.indexOf("index=");
        if (i < 0) return -1;
        int j = i + 6;
        while (j < url.length() && Character.isDigit(url.charAt(j))) j++;
        if (j == i + 6) return -1;
        try {
            return Integer.parseInt(url.substring(i + 6, j));
        } catch (Throwable ignored) {
            return -1;
        }
    }

    public static String appendIndex(int streamIdx, String url) {
        if (url == null) return null;
        String base = indexPattern.matcher(url).replaceAll("$1");
        base = base.replaceAll("[?&]$", "");
        // Example: "v?index=3&b=1" becomes "v?b=1" and then "v?b=1&index=7". If no '?' remains
        // after stripping, a new query string is started with "?index=".
        if (base.indexOf('?') < 0) return base + "?index=" + streamIdx;
        return base + "&index=" + streamIdx;
    }
}
