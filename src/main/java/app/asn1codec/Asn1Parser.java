/*
 * Parses BER content into ASN.1 values: each tag-length-value run becomes a BitString, an
 * Asn1Sequence for constructed runs, or an OctetString holding the raw bytes of any other
 * primitive, all gathered in one Asn1Sequence with the given tag.
 */
package app.asn1codec;

import app.asn1.BitString;
import app.asn1.OctetString;
import app.asn1types.Asn1Encoding;
import app.asn1types.Asn1Object;
import app.asn1types.Asn1Tag;
import app.support.DecoderCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Asn1Parser {
    public final DecoderCallback decoder;
    public final int offset;

    public Asn1Parser(DecoderCallback decoder, int offset) {
        this.decoder = decoder;
        this.offset = offset;
    }

    public final Asn1Object parse(Asn1Tag tag, byte[] content) {
        List<Asn1Object> children = new ArrayList<>();
        decoder.position = offset;
        while (decoder.position < content.length) {
            Asn1Tag childTag = decoder.readTag(content);
            int length = decoder.readLength(content);
            int start = decoder.position;
            byte[] value = Arrays.copyOfRange(content, start, start + length);
            if (childTag.encoding == Asn1Encoding.CONSTRUCTED) {
                children.add(new Asn1Parser(new DecoderCallback(decoder.kind), 0).parse(childTag, value));
            } else if (childTag.isUniversal(3) && length > 0) {
                // The first content byte of a bit string counts the unused bits of the last byte.
                children.add(new BitString(childTag, Arrays.copyOfRange(value, 1, length), value[0]));
            } else {
                children.add(new OctetString(childTag, value));
            }
            decoder.position = start + length;
        }
        return new Asn1Sequence(tag, children);
    }
}
