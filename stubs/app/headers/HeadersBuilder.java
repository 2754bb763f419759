/*
 * Stand-in for media3's RtspHeaders.Builder (renamed app.headers.HeadersBuilder in this tree):
 * collects "Name: value" header lines under canonical names and builds an RtspMessage.
 */
package app.headers;

import app.rtsp.RtspMessage;

import com.google.common.collect.ImmutableListMultimap;

import java.util.List;

public final class HeadersBuilder {
    public final ImmutableListMultimap.Builder<String, String> values = new ImmutableListMultimap.Builder<>();

    public HeadersBuilder(int kind) {
    }

    /** The headers of a reply or request: user agent, CSeq and, when set, the session id. */
    public HeadersBuilder(String userAgent, String sessionId, int cseq) {
        add("User-Agent", userAgent);
        add("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public HeadersBuilder add(String name, String value) {
        values.put(RtspMessage.canonicalName(name.trim()), value.trim());
        return this;
    }

    public HeadersBuilder addAll(List<String> lines) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                add(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return this;
    }

    public RtspMessage build() {
        return new RtspMessage(this);
    }
}
