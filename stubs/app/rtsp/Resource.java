/*
 * Stand-in for media3's RtspSessionTiming (renamed app.rtsp.Resource in this tree): the npt range
 * of a PLAY response in milliseconds; a live range has no stop time (-1).
 */
package app.rtsp;

import app.media2.ParserFailure;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Resource {
    public static final Resource DEFAULT = new Resource(0, -1);
    private static final Pattern NPT = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long startTimeMs;
    public final long stopTimeMs;

    public Resource(long startTimeMs, long stopTimeMs) {
        this.startTimeMs = startTimeMs;
        this.stopTimeMs = stopTimeMs;
    }

    public static Resource parse(String range) throws ParserFailure {
        Matcher matcher = NPT.matcher(range);
        if (!matcher.matches()) {
            throw ParserFailure.create(range, null);
        }
        try {
            String start = matcher.group(1);
            long startMs = "now".equals(start) ? 0 : (long) (Float.parseFloat(start) * 1000);
            String stop = matcher.group(2);
            long stopMs = stop == null ? -1 : (long) (Float.parseFloat(stop) * 1000);
            return new Resource(startMs, stopMs);
        } catch (NumberFormatException e) {
            throw ParserFailure.create(range, e);
        }
    }
}
