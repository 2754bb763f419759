/*
 * Decodes a configuration record. It skips two bytes, keeps a version byte and drops the next
 * byte. It then turns three 32-bit words, read in the stream's byte order, into enum sets and
 * keeps only the first two.
 */
package app.protocol;

import buffer.ProtocolStream;
import protocol.ProtocolException;
import app.enums.EnumCodec;
import app.flags.FlagSetB;
import app.message.ConfigFlag;
import app.message.FlagSetA;
import app.message.RecordBase;

import java.util.EnumSet;

public final class ConfigRecord extends RecordBase
{
    public ConfigRecord() {}

    public byte version;

    /** 特性开关 */
    public EnumSet featureFlags;

    /** 模式标志 */
    public EnumSet modeFlags;

    @Override
    public void readFrom(ProtocolStream stream)
            throws ProtocolException {
        stream.skip(2);
        this.version = stream.readByte();
        stream.readByte();
        this.featureFlags = EnumCodec.toEnumSet(ConfigFlag.class, stream.codec
                .readUInt32(stream));
        this.modeFlags = EnumCodec.toEnumSet(FlagSetA.class, stream.codec
                .readUInt32(stream));
        // The third word must still be read so that the position ends after the whole record, even
        // though its set is thrown away.
        EnumCodec.toEnumSet(FlagSetB.class, stream.codec.readUInt32(stream));
    }
}
