/*
 * The kind of proxy probe recorded in NetLog; label is what the FCC settings dialog shows.
 */
package app.probe;

public enum ProbeType {
    NONE("无"),
    FCC("FCC"),
    RTSP("RTSP"),
    RTP("RTP");

    public final String label;

    ProbeType(String label) {
        this.label = label;
    }
}
