/*
 * Stand-in for media3's RtspRequest (app.rtsp.RtspRequest): one request the client sent, kept by
 * CSeq until its response arrives.
 */
package app.rtsp;

import android.net.Uri;

public final class RtspRequest {
    public final Uri uri;
    public final int method;
    public final RtspMessage headers;
    public final String body;

    public RtspRequest(Uri uri, int method, RtspMessage headers, String body) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
