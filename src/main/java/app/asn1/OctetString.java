/*
 * Wraps an ASN.1 octet string whose value is its raw content bytes; getValue returns a copy, so
 * callers cannot change the stored array, and toText prints the byte values.
 */
package app.asn1;

import app.asn1types.Asn1Tag;

import java.util.Arrays;

public final class OctetString extends Asn1Element {

    public OctetString(final byte[] bytes) {
        super(Asn1Tag.OCTET_STRING, bytes);
    }

    @Override
    public final Object getValue() {
        return Arrays.copyOf(content, content.length);
    }

    @Override
    public final String toText() {
        return Arrays.toString(content);
    }

    public OctetString(final Asn1Tag tag, final byte[] bytes) {
        super(tag, bytes);
    }

}
