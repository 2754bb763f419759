/*
 * Tests LengthCheckingInputStream, which wraps a stream with an expected length: a full body
 * passes through and is counted, and a source that ends early raises IOException on bulk or
 * single-byte reads.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;

public class LengthCheckingInputStreamTest {

    private static byte[] readAll(LengthCheckingInputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 3-byte buffer splits the ten bytes into reads of 3, 3, 3 and 1.
        byte[] buffer = new byte[3];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aWholeBodyReadsThrough() throws IOException {
        byte[] body = "0123456789".getBytes();
        LengthCheckingInputStream in = new LengthCheckingInputStream(new ByteArrayInputStream(body), body.length);
        assertArrayEquals(body, readAll(in));
        // bytesRead counts every byte handed out.
        assertEquals(10, in.bytesRead);
    }

    @Test
    public void aShortBodyFailsAtItsEnd() throws IOException {
        LengthCheckingInputStream in = new LengthCheckingInputStream(new ByteArrayInputStream(new byte[4]), 10);
        // available reports the declared 10 although the source holds only 4.
        assertEquals(10, in.available());
        assertThrows(IOException.class, () -> readAll(in));
        LengthCheckingInputStream single = new LengthCheckingInputStream(new ByteArrayInputStream(new byte[1]), 2);
        // The single byte present is returned as its value, 0; the next read finds the end one
        // byte short.
        assertEquals(0, single.read());
        assertThrows(IOException.class, single::read);
    }
}
