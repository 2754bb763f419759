/*
 * Stand-in for media3's MimeTypes (same name in this tree's media package): tells video, audio and
 * subtitle formats apart by their MIME type and brings MIME types to one spelling.
 */
package media;

import java.util.Locale;

public final class MimeTypes {
    public static boolean isVideo(String mimeType) {
        return "video".equals(topLevelType(mimeType));
    }

    public static boolean isAudio(String mimeType) {
        return "audio".equals(topLevelType(mimeType));
    }

    /** Text tracks: text/* plus the subtitle and caption formats carried as application/*. */
    public static boolean isText(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String normalized = normalize(mimeType);
        return "text".equals(topLevelType(normalized))
                || normalized.equals("application/cea-608")
                || normalized.equals("application/cea-708")
                || normalized.equals("application/x-mp4-cea-608")
                || normalized.equals("application/x-subrip")
                || normalized.equals("application/ttml+xml")
                || normalized.equals("application/x-quicktime-tx3g")
                || normalized.equals("application/x-mp4-vtt")
                || normalized.equals("application/x-rawcc")
                || normalized.equals("application/vobsub")
                || normalized.equals("application/pgs")
                || normalized.equals("application/dvbsubs");
    }

    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.US);
    }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash).toLowerCase(Locale.US);
    }
}
