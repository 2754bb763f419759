/*
 * The universal SEQUENCE tag (number 16, constructed).
 */
package app.asn1types;

public final class SequenceTag extends Asn1Tag {

    public SequenceTag() {
        super(0, 16, Asn1Encoding.CONSTRUCTED);
    }
}
