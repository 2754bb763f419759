/*
 * Static checks on URL strings. One decides whether a URL names audio, by file extension or by a
 * mime/type query value. Another decides whether a URL carries a one-letter remote marker, which
 * stripRemotePrefix removes.
 */
package app.media;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class MediaUrls {
    /**
     * The pattern must match the whole string, but a query or fragment may follow the extension,
     * so "song.FLAC?x=1" matches.
     */
    public static final Pattern AUDIO_EXTENSION_PATTERN = Pattern.compile(".*\\.(mp3|aac|m4a|flac|wav|ogg|opus)(?:[?#].*)?$", Pattern.CASE_INSENSITIVE);
    public static final Pattern AUDIO_MIME_PATTERN = Pattern.compile("(?:^|[?&])(?:mime|type|content-type)=audio", Pattern.CASE_INSENSITIVE);

    public static boolean isAudioUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String url = stripRemotePrefix(str.trim());
        if (AUDIO_EXTENSION_PATTERN.matcher(url).matches()) {
            return true;
        }
        return AUDIO_MIME_PATTERN.matcher(url).find();
    }

    // An 'R' or 'r' in front of an http, https, rtsp or rtmp URL marks it as remote.
    public static boolean isRemoteUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String trimmed = str.trim();
        if (trimmed.length() < 8) {
            return false;
        }
        char first = trimmed.charAt(0);
        if (first != 'R' && first != 'r') {
            return false;
        }
        String rest = trimmed.substring(1);
        // Only the first 12 characters are lowercased; every accepted scheme prefix is at most
        // eight long, so the result is the same as for the full string.
        if (rest.length() > 12) {
            rest = rest.substring(0, 12);
        }
        String lowerCase = rest.toLowerCase(java.util.Locale.US);
        return lowerCase.startsWith("http://") || lowerCase.startsWith("https://") || lowerCase.startsWith("rtsp://") || lowerCase.startsWith("rtmp://");
    }

    public static String stripRemotePrefix(String str) {
        return TextUtils.isEmpty(str) ? str : (isRemoteUrl(str = str.trim()) ? str.substring(1) : str);
    }
}
