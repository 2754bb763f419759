/*
 * Base of every ASN.1 value: it carries its tag and gives its value and a printable form.
 */
package app.asn1types;

public abstract class Asn1Object {
    public final Asn1Tag tag;

    public Asn1Object(Asn1Tag tag) {
        this.tag = tag;
    }

    public abstract Object getValue();

    public abstract String toText();
}
