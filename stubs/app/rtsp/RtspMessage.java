/*
 * Stand-in for media3's RtspHeaders (renamed app.rtsp.RtspMessage in this tree): the headers of one
 * RTSP message, looked up by canonical name.
 */
package app.rtsp;

import app.headers.HeadersBuilder;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

public final class RtspMessage {
    private static final String[] NAMES = {"Accept", "Allow", "Authorization", "Bandwidth", "Blocksize",
            "Cache-Control", "Connection", "Content-Base", "Content-Encoding", "Content-Language",
            "Content-Length", "Content-Location", "Content-Type", "CSeq", "Date", "Expires", "Location",
            "Proxy-Authenticate", "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval",
            "Scale", "Session", "Speed", "Supported", "Timestamp", "Transport", "User-Agent", "Via",
            "WWW-Authenticate"};

    public final ImmutableListMultimap<String, String> headers;

    public RtspMessage(HeadersBuilder builder) {
        this.headers = builder.values.build();
    }

    /** The standard spelling of a header name matched case-insensitively; unknown names stay. */
    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    /** The last value of the header, or null. */
    public String get(String name) {
        ImmutableList<String> values = headers.get(canonicalName(name));
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    public ImmutableListMultimap<String, String> asMap() {
        return headers;
    }
}
