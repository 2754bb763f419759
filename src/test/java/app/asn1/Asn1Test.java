/*
 * Checks that an element tagged as a SEQUENCE iterates its DER content as child elements, decoding
 * each one's value, and that a primitive element iterates over itself.
 */
package app.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.asn1types.Asn1Tag;
import java.util.Iterator;
import org.junit.Test;

public class Asn1Test {

    @Test
    public void constructedContentYieldsItsBitAndOctetStrings() {
        // DER: BIT STRING 03 02 06 40 (2 bits "01", 6 unused) then OCTET STRING 04 03 01 02 03.
        byte[] content = {0x03, 0x02, 0x06, 0x40, 0x04, 0x03, 0x01, 0x02, 0x03};
        // With a constructed tag, the iterator parses the content bytes into children in order of
        // appearance.
        Iterator children = new OctetString(Asn1Tag.SEQUENCE, content).iterator();
        BitString bits = (BitString) children.next();
        assertArrayEquals(new boolean[] {false, true}, (boolean[]) bits.getValue());
        OctetString octets = (OctetString) children.next();
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) octets.getValue());
        // All nine bytes are used by the two children, so there is no third.
        assertFalse(children.hasNext());
        // A primitive element iterates over itself alone.
        assertEquals(octets, octets.iterator().next());
    }
}
