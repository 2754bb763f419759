/*
 * Stand-in for media3's SessionDescriptionParser (renamed app.rtsp.SmilUriFactory in this tree):
 * splits an SDP body into its "type=value" lines, keyed by the one-letter type.
 */
package app.rtsp;

import com.google.common.collect.ImmutableListMultimap;

public final class SmilUriFactory {

    public static ImmutableListMultimap<String, String> parse(String body) {
        ImmutableListMultimap.Builder<String, String> lines = new ImmutableListMultimap.Builder<>();
        for (String line : body.split("\r?\n")) {
            if (line.length() > 1 && line.charAt(1) == '=') {
                lines.put(line.substring(0, 1), line.substring(2));
            }
        }
        return lines.build();
    }
}
