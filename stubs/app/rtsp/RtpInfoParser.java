/*
 * Stand-in for media3's RtspTrackTiming parser (renamed app.rtsp.RtpInfoParser in this tree):
 * splits an RTP-Info header into per-track url, seq and rtptime entries, resolving relative urls
 * against the session uri.
 */
package app.rtsp;

import android.net.Uri;

import app.media2.ParserFailure;

import com.google.common.collect.ImmutableList;

/**
 * Splits an RTP-Info header at commas into tracks and each track at semicolons into key=value
 * attributes, keeping url, seq and rtptime; other keys are skipped here, while media3 rejects an
 * unknown attribute as malformed.
 */
public final class RtpInfoParser {

    public static final class Entry {
        public final Uri uri;
        public final int sequenceNumber;
        public final long rtpTimestamp;

        public Entry(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }

    public static ImmutableList<Entry> parse(Uri sessionUri, String header) throws ParserFailure {
        ImmutableList.Builder<Entry> entries = new ImmutableList.Builder<>();
        for (String track : header.split(",")) {
            Uri uri = null;
            int seq = -1;
            long rtpTime = -1;
            try {
                for (String attribute : track.split(";")) {
                    int eq = attribute.indexOf('=');
                    String key = attribute.substring(0, eq).trim();
                    String value = attribute.substring(eq + 1).trim();
                    if ("url".equals(key)) {
                        Uri parsed = Uri.parse(value);
                        uri = parsed.isAbsolute() ? parsed : sessionUri.buildUpon().appendEncodedPath(value).build();
                    } else if ("seq".equals(key)) {
                        seq = Integer.parseInt(value);
                    } else if ("rtptime".equals(key)) {
                        rtpTime = Long.parseLong(value);
                    }
                }
            } catch (Exception e) {
                throw ParserFailure.create(track, e);
            }
            if (uri == null || (seq == -1 && rtpTime == -1)) {
                throw ParserFailure.create(track, null);
            }
            entries.add(new Entry(uri, seq, rtpTime));
        }
        return entries.build();
    }
}
