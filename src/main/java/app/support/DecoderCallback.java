/*
 * BER decoder for ASN.1 content: reads an identifier octet run into a tag and a definite length
 * (short or long form). kind names the encoding rules it was made for.
 */
package app.support;

import app.asn1types.Asn1Encoding;
import app.asn1types.Asn1Tag;

public final class DecoderCallback {
    public final int kind;
    public int position;

    public DecoderCallback(int kind) {
        this.kind = kind;
    }

    public final Asn1Tag readTag(byte[] data) {
        int first = data[position++] & 0xFF;
        int tagClass = first >>> 6;
        Asn1Encoding encoding = (first & 0x20) != 0 ? Asn1Encoding.CONSTRUCTED : Asn1Encoding.PRIMITIVE;
        int number = first & 0x1F;
        if (number == 0x1F) {
            // High tag numbers follow in base-128 groups, the last one with its top bit clear.
            number = 0;
            int b;
            do {
                b = data[position++] & 0xFF;
                number = (number << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        return new Asn1Tag(tagClass, number, encoding);
    }

    public final int readLength(byte[] data) {
        int first = data[position++] & 0xFF;
        if (first < 0x80) {
            return first;
        }
        int count = first & 0x7F;
        if (count == 0 || count > 4) {
            throw new IllegalStateException("Unsupported ASN.1 length encoding: " + first);
        }
        int length = 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (data[position++] & 0xFF);
        }
        return length;
    }
}
