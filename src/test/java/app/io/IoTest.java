/*
 * Checks CountingInputStream: a single-byte read returns byte -1 as 255 and end of stream as -1,
 * and the count after addCount(3) and addCount(-1) is 3.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;

public class IoTest {

    @Test
    public void singleByteReadsAreUnsignedAndEndAtMinusOne() throws IOException {
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[] {-1}), null) { };
        assertEquals(255, in.read());
        assertEquals(-1, in.read());
        in.addCount(3);
        in.addCount(-1);
        assertEquals(3, in.count);
    }
}
