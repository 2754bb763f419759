/*
 * Stand-in for the SMB client's byte order as the tree reaches it under this name: reads unsigned
 * 16- and 32-bit fields from a buffer, little-endian as SMB2 sends them unless bigEndian is set.
 */
package protocol;

import buffer.ProtocolStream;

public final class Codec {
    public final boolean bigEndian;

    public Codec(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    private long read(ProtocolStream stream, int count) throws ProtocolException {
        int start = stream.take(count);
        long value = 0;
        for (int i = 0; i < count; i++) {
            int b = stream.data[start + (bigEndian ? i : count - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    public int readUInt16(ProtocolStream stream) throws ProtocolException {
        return (int) read(stream, 2);
    }

    public long readUInt32(ProtocolStream stream) throws ProtocolException {
        return read(stream, 4);
    }
}
