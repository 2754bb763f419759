/*
 * ASN.1 tag: its class (0 universal, 1 application, 2 context-specific, 3 private), number and
 * encoding, with the universal tags the elements use.
 */
package app.asn1types;

public class Asn1Tag {
    public static final Asn1Tag BIT_STRING = new Asn1Tag(0, 3, Asn1Encoding.PRIMITIVE);
    public static final Asn1Tag OCTET_STRING = new Asn1Tag(0, 4, Asn1Encoding.PRIMITIVE);
    public static final SequenceTag SEQUENCE = new SequenceTag();

    public final int tagClass;
    public final int number;
    public final Asn1Encoding encoding;

    public Asn1Tag(int tagClass, int number, Asn1Encoding encoding) {
        this.tagClass = tagClass;
        this.number = number;
        this.encoding = encoding;
    }

    public final boolean isUniversal(int tagNumber) {
        return tagClass == 0 && number == tagNumber;
    }
}
