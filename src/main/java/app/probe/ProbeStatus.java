/*
 * How the last proxy probe recorded in NetLog ended; label is what the FCC settings dialog shows.
 */
package app.probe;

public enum ProbeStatus {
    IDLE("未探测"),
    OK("成功"),
    FAIL("失败");

    public final String label;

    ProbeStatus(String label) {
        this.label = label;
    }
}
