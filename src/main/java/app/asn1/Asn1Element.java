/*
 * Base for ASN.1 elements that keeps a tag and the raw content bytes and makes an element
 * iterable: constructed content is parsed into its child elements, while a primitive element
 * yields only itself.
 */
package app.asn1;

import app.asn1codec.Asn1Parser;
import app.asn1codec.Asn1Sequence;
import app.asn1types.Asn1Encoding;
import app.asn1types.Asn1Object;
import app.asn1types.Asn1Tag;
import app.asn1types.SequenceTag;

import app.support.DecoderCallback;

import java.util.Collections;
import java.util.Iterator;

public abstract class Asn1Element extends Asn1Object implements Iterable {

    public final byte[] content;

    public Asn1Element(final Asn1Tag tag, final byte[] bytes) {
        super(tag);
        content = bytes;
    }

    @Override
    public final Iterator iterator() {
        // A fresh parser is built on every call, so the children are parsed again each time
        // iterator is called.
        if (tag.encoding == Asn1Encoding.CONSTRUCTED) {
            // Constructed content holds nested elements, parsed on demand.
            final SequenceTag sequenceTag = Asn1Tag.SEQUENCE;
            final DecoderCallback callback = new DecoderCallback(29);
            return ((Asn1Sequence) new Asn1Parser(callback, 0).parse(sequenceTag, content)).iterator();
        } else {
            return Collections.singletonList(this).iterator();
        }
    }

}
