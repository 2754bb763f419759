/*
 * Reads and writes one fixed-layout data record on a ProtocolStream. readFrom decodes a RecordFlag
 * set from the header, then uses the offset and length fields to place the read position and copy
 * out the payload. writeTo emits a fixed sequence of header fields, the payload length and a zero
 * word before the payload bytes.
 */
package app.protocol;

import buffer.ProtocolStream;
import protocol.ProtocolException;
import app.enums.EnumCodec;
import app.message.Header;
import app.message.MessageType;
import app.message.RecordBase;

import java.util.EnumSet;

public final class DataRecord extends RecordBase
{
    public DataRecord() {}

    public Header header;

    /** 标志位 */
    public byte flags;

    public long offset;

    /** payload 数据 */
    public byte[] payload;

    public EnumSet types;

    @Override
    public void readFrom(ProtocolStream stream)
            throws ProtocolException {
        // The first 16-bit field is read and dropped, and unlike the later fields it is read
        // through the stream directly rather than through stream.codec.
        stream.readUInt16();
        this.types = EnumCodec.toEnumSet(RecordFlag.class, stream.codec
                .readUInt16(stream));

        // offset
        int v = stream.codec.readUInt16(stream);

        // length
        int length = stream.codec.readUInt16(stream);
        if(length > 0) {
            // The read position jumps to the value of the offset field, so the payload comes from
            // that position rather than from right after the length field.
            stream.position = v;
            byte[] bytes = new byte[length];
            stream.readBytes(length, bytes);
            this.payload = bytes;
        } else {
            // A zero length gives an empty array, never null, so callers can use payload.length
            // after any read that returns normally.
            this.payload = new byte[0];
        }
    }

    @Override
    public void writeTo(ProtocolStream stream) {
        stream.writeUInt16(this.structureSize);

        stream.writeByte((byte) 0);

        stream.writeByte(this.flags);

        // 写 offset
        stream.writeUInt32(this.offset & 0xFF);

        stream.writeReserved();

        stream.writeUInt16(88);

        // 写 length
        stream.writeUInt16((this.payload != null ? this.payload.length : 0));

        // 写 reserved
        stream.writeUInt64(0L);

        // 写 payload
        if(this.payload != null) {
            stream.writeBytes(this.payload.length, this.payload);
        }
    }

    /**
     * All arguments go straight to RecordBase; the fields declared here keep their defaults until
     * readFrom fills them.
     */
    public DataRecord(int v, Header header, MessageType messageType, long offset, long duration) {
        super(v, header, messageType, offset, duration);
    }
}
