/*
 * A cached buffer for a known header name or value: its text and the ordinal the cache gave it
 * (-1 when it is not in the cache).
 */
package buffers;

import java.nio.charset.StandardCharsets;

public class MirrorResolver extends ByteArrayBuffer {
    public final int ordinal;
    private final String value;

    public MirrorResolver(String value, int ordinal) {
        super(0, value.getBytes(StandardCharsets.ISO_8859_1), value.length(), 2);
        this.value = value;
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return value;
    }
}
