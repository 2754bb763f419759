/*
 * Checks that VersionedKey feeds its key's bytes and then its version into a digest, and that its
 * equals and hashCode follow both. Also checks that TextUtils2 accepts a file URL and runs a task
 * passed to it.
 */
package cache.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import org.junit.Test;

public class CacheKeyTest {

    @Test
    public void versionedKeyDigestsTheKeyThenTheVersion() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        VersionedKey key = new VersionedKey(1, new ObjectKey("logo"));
        // The expected digest holds "logo" followed by the version as a 4-byte big-endian int.
        // EMPTY_KEY, fed in afterwards, must add nothing, or the arrays would differ.
        key.updateDigest(digest);
        EmptySignature.EMPTY_KEY.updateDigest(digest);
        byte[] expected = MessageDigest.getInstance("SHA-256").digest(new byte[] {'l', 'o', 'g', 'o', 0, 0, 0, 1});
        assertArrayEquals(expected, digest.digest());
        // Equal version and key mean equal objects with the same hash; a different version means
        // unequal.
        assertEquals(new VersionedKey(1, new ObjectKey("logo")), key);
        assertEquals(new VersionedKey(1, new ObjectKey("logo")).hashCode(), key.hashCode());
        assertNotEquals(new VersionedKey(2, new ObjectKey("logo")), key);
    }

    @Test
    public void textUtils2GatesLetTheUrlCheckAndTaskThrough() {
        assertTrue(TextUtils2.checkLocalUrl("file:///sdcard/a.m3u"));
        int[] runs = {0};
        // The count is read right after the call, so the task has to run before runTask returns.
        TextUtils2.runTask((app.callback.PendingTask) () -> runs[0]++);
        assertEquals(1, runs[0]);
    }
}
