/*
 * Stand-in for the SMB client's byte buffer as the tree reaches it under this name: the bytes of a
 * message read from position on, with codec giving the byte order of multi-byte fields.
 */
package buffer;

import java.nio.charset.Charset;

import protocol.Codec;
import protocol.ProtocolException;

public final class ProtocolStream {
    public final byte[] data;
    public final Codec codec;
    public int position;

    public ProtocolStream(byte[] data, Codec codec) {
        this.data = data;
        this.codec = codec;
    }

    // Takes the next count bytes, failing when fewer are left.
    public int take(int count) throws ProtocolException {
        if (position + count > data.length) {
            throw new ProtocolException("Underflow: " + count + " bytes wanted, " + (data.length - position) + " left");
        }
        int start = position;
        position += count;
        return start;
    }

    public void skip(int count) throws ProtocolException {
        take(count);
    }

    public int readInt() throws ProtocolException {
        return (int) codec.readUInt32(this);
    }

    // Reads count two-byte characters.
    public String readString(int count, Charset charset) throws ProtocolException {
        int start = take(count * 2);
        return new String(data, start, count * 2, charset);
    }
}
