/*
 * Stand-in for the state of media3's RtspClient (renamed app.rtsp.RtspSession in this tree) that
 * the RTSP response handler reads and changes: the uri, pending requests by CSeq, credentials and
 * the parsed challenge, the message channel and sender, the session id and the failure listener.
 * No RTP media is received; a failed session only reports to its listener.
 */
package app.rtsp;

import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import app.resource.load.WindowMenuTarget;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RtspSession {
    private static final Pattern SMIL_SRC = Pattern.compile("<(?:video|audio|ref)[^>]*\\ssrc=\"([^\"]+)\"");

    public interface SessionListener {
        void onRequestFailed(String message, Throwable cause);
    }

    public Uri uri;
    public final String userAgent;
    public String sessionId;
    public Object credentials;
    public RtspCodec.AuthenticationInfo authenticationInfo;
    public boolean receivedAuthError;
    public int smilCount;
    public long pendingSeekPosition = -1;
    public boolean closed;
    public androidx.fragment.app.x_2 listener;
    public RtspWriter messageChannel;
    public final WindowMenuTarget messageSender;
    public final SparseArray<RtspRequest> pending = new SparseArray<>();
    public SessionListener sessionListener;

    public RtspSession(Uri uri, String userAgent, SessionListener sessionListener) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.sessionListener = sessionListener;
        this.messageSender = new WindowMenuTarget(0, null, this);
    }

    public static void logMessage(RtspSession session, List lines) {
        Log.d("Ku9Rtsp", String.join("\n", (List<String>) lines));
    }

    public static SparseArray<RtspRequest> pendingRequests(RtspSession session) {
        return session.pending;
    }

    public static Uri uriOf(RtspSession session) {
        return session.uri;
    }

    public static SessionListener sessionListener(RtspSession session) {
        return session.sessionListener;
    }

    /**
     * The media source named by a SMIL description (video, audio or ref src), resolved against
     * the session uri; null when the body is not SMIL.
     */
    public static Uri resolveSmilUri(Uri base, String body, String contentType) {
        boolean smil = (contentType != null && contentType.contains("smil")) || (body != null && body.contains("<smil"));
        if (!smil || body == null) {
            return null;
        }
        Matcher matcher = SMIL_SRC.matcher(body);
        if (!matcher.find()) {
            return null;
        }
        Uri src = Uri.parse(matcher.group(1));
        return src.isAbsolute() ? src : base.buildUpon().path(null).appendEncodedPath(matcher.group(1)).build();
    }

    /** Points the session at the new location and sends the last request there again. */
    public static void redirect(RtspSession session, String location) throws IOException {
        if (session.closed) {
            throw new IOException("session closed");
        }
        session.uri = Uri.parse(location);
        session.messageSender.retryLastRequest();
    }

    public static void fail(RtspSession session, Throwable error) {
        session.closed = true;
        if (session.sessionListener != null) {
            session.sessionListener.onRequestFailed(error.getMessage(), error);
        }
    }
}
