/*
 * Stand-in for media3's RtspHeaders (renamed app.rtsp.RtspMessage in this tree): the headers of one
 * RTSP message, looked up by canonical name.
 */
package app.rtsp;

import app.headers.HeadersBuilder;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import headers.HeaderStore;

import java.util.Map;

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

    /** From a header builder's store, which maps each name to the builder of its values. */
    public RtspMessage(HeaderStore store) {
        ImmutableListMultimap.Builder<String, String> values = new ImmutableListMultimap.Builder<>();
        Map<String, ImmutableList.Builder<String>> headerMap = (Map) store.headerMap;
        if (headerMap != null) {
            for (Map.Entry<String, ImmutableList.Builder<String>> entry : headerMap.entrySet()) {
                values.putAll(entry.getKey(), entry.getValue().build());
            }
        }
        this.headers = values.build();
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
