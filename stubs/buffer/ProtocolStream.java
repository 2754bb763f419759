/*
 * Stand-in for the SMB client's byte buffer as the tree reaches it under this name: the bytes of a
 * message read from position on, with codec giving the byte order of multi-byte fields. Writes
 * append at writePosition, growing data to fit.
 */
package buffer;

import java.nio.charset.Charset;
import java.util.Arrays;

import protocol.Codec;
import protocol.ProtocolException;

public final class ProtocolStream {
    public byte[] data;
    public final Codec codec;
    public int position;
    public int writePosition;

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

    public int readUInt16() throws ProtocolException {
        return codec.readUInt16(this);
    }

    public byte readByte() throws ProtocolException {
        return data[take(1)];
    }

    public void readBytes(int count, byte[] dst) throws ProtocolException {
        System.arraycopy(data, take(count), dst, 0, count);
    }

    // Writes the low count bytes of value in the codec's byte order.
    private void write(long value, int count) {
        if (writePosition + count > data.length) {
            data = Arrays.copyOf(data, writePosition + count);
        }
        for (int i = 0; i < count; i++) {
            int shift = 8 * (codec.bigEndian ? count - 1 - i : i);
            data[writePosition++] = (byte) (value >>> shift);
        }
    }

    public void writeByte(byte value) {
        write(value, 1);
    }

    public void writeUInt16(int value) {
        write(value, 2);
    }

    public void writeUInt32(long value) {
        write(value, 4);
    }

    public void writeUInt64(long value) {
        write(value, 8);
    }

    // Four reserved zero bytes.
    public void writeReserved() {
        write(0L, 4);
    }

    public void writeBytes(int count, byte[] src) {
        if (writePosition + count > data.length) {
            data = Arrays.copyOf(data, writePosition + count);
        }
        System.arraycopy(src, 0, data, writePosition, count);
        writePosition += count;
    }

    // Reads count two-byte characters.
    public String readString(int count, Charset charset) throws ProtocolException {
        int start = take(count * 2);
        return new String(data, start, count * 2, charset);
    }
}
