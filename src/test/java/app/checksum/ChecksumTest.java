/*
 * Checks checksum helpers against known values. The inputs are the nine ASCII digits, a CRC-64
 * read back as a little-endian long, CRC-32 and SHA-256 through MultiDigest, and an empty
 * checksum; two file and string helpers and a XOR character decoder are checked as well.
 */
package app.checksum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import org.junit.Test;

public class ChecksumTest {
    private static final byte[] CHECK = "123456789".getBytes();

    @Test
    public void crc64IsTheXzCheckAndRestartsAfterDigest() {
        Crc64 crc = new Crc64();
        crc.update(CHECK, 0, CHECK.length);
        // The digest is read as a little-endian long and compared with the published CRC-64 check
        // value for "123456789".
        assertEquals(0x995DC9BBDF1939FAL, ByteBuffer.wrap(crc.digest()).order(ByteOrder.LITTLE_ENDIAN).getLong());
        // Byte-wise input takes only the one-byte path and must give the same value.
        for (int i = 0; i < CHECK.length; i++) {
            // This is the same value again, so the digest call above must have reset the state.
            crc.update(CHECK, i, 1);
        }
        assertEquals(0x995DC9BBDF1939FAL, ByteBuffer.wrap(crc.digest()).order(ByteOrder.LITTLE_ENDIAN).getLong());
    }

    @Test
    public void multiDigestGivesCrc32OrSha256() throws Exception {
        // Kinds 0 and 2 both yield the CRC-32 of the digits as four little-endian bytes.
        for (int kind : new int[] {0, 2}) {
            MultiDigest crc = new MultiDigest(kind);
            crc.update(CHECK, 0, CHECK.length);
            assertArrayEquals(new byte[] {0x26, 0x39, (byte) 0xF4, (byte) 0xCB}, crc.digest());
        }
        MultiDigest sha = new MultiDigest(1);
        sha.update(CHECK, 0, CHECK.length);
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(CHECK), sha.digest());
        // An empty checksum's digest has no bytes.
        assertEquals(0, new EmptyChecksum().digest().length);
    }

    @Test
    public void fileHelperGatesLetMkdirsAndAppendThrough() throws Exception {
        File dir = new File(Files.createTempDirectory("fh").toFile(), "a/b");
        // The two missing levels "a/b" are both created.
        assertTrue(FileHelper.makeDirs(dir));
        assertTrue(dir.isDirectory());
        assertEquals("xabc", FileHelper.appendThreeStrings(new StringBuilder("x"), "a", "b", "c"));
    }

    @Test
    public void resourceHelperXorsEachCharWithTheKey() {
        // Two chars starting at index 1, each XORed with key 1, give "Ib".
        assertEquals("Ib", ResourceHelper.decodeChars(new short[] {0, 0x48, 0x63, 0}, 1, 2, 1));
    }
}
