/*
 * Stand-in for media3's RtspMessageChannel sender (renamed app.rtsp.RtspWriter in this tree):
 * writes RTSP messages, given as lines, to the session's socket stream.
 */
package app.rtsp;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class RtspWriter {
    public final OutputStream output;
    public final RtspSession owner;

    public RtspWriter(RtspSession owner, OutputStream output) {
        this.owner = owner;
        this.output = output;
    }

    /** Lines are joined with CRLF; a failed write marks nothing, the session notices on read. */
    public synchronized void send(List<String> lines) {
        try {
            output.write(String.join(RtspCodec.LINE_SEPARATOR, lines).getBytes(StandardCharsets.UTF_8));
            output.flush();
        } catch (IOException ignored) {
        }
    }
}
