/*
 * Constructed ASN.1 value: the list of elements parsed from its content, in order.
 */
package app.asn1codec;

import app.asn1types.Asn1Object;
import app.asn1types.Asn1Tag;

import java.util.Iterator;
import java.util.List;

/**
 * Holds a constructed element's children in parse order; iteration and getValue both hand out that
 * same list, and toText prints them as "[a, b]", each child in its own text form.
 */
public final class Asn1Sequence extends Asn1Object implements Iterable {
    public final List<Asn1Object> children;

    public Asn1Sequence(Asn1Tag tag, List<Asn1Object> children) {
        super(tag);
        this.children = children;
    }

    @Override
    public final Iterator iterator() {
        return children.iterator();
    }

    @Override
    public final Object getValue() {
        return children;
    }

    @Override
    public final String toText() {
        StringBuilder sb = new StringBuilder("[");
        for (Asn1Object child : children) {
            // Only "[" is written until something follows it, so a longer builder needs a
            // separator first; an empty sequence prints "[]".
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(child.toText());
        }
        return sb.append(']').toString();
    }
}
