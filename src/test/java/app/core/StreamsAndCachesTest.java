/*
 * Exercises four core utilities: an LRU cache, a map that caches its hash code, a stream that
 * limits reads after a mark, and a pooled stream that keeps its read failure. The pooled helper
 * wraps any InputStream in a ResettableStream with a 16-byte buffer and puts it in a fresh
 * PooledInputStream, which both stream tests build on. The tests share only the static POOL that
 * the last one checks.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.collection.IndexedMap;
import app.streams.ResettableStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class StreamsAndCachesTest {

    private static PooledInputStream pooled(InputStream in) {
        PooledInputStream pooled = new PooledInputStream();
        pooled.stream = new ResettableStream(in, new byte[16]);
        return pooled;
    }

    @Test
    public void lruCacheEvictsTheLeastRecentlyUsed() {
        // Capacity 3: after a, b and c the cache is full, and reading a makes b the least recently
        // used entry.
        LruCache2 cache = new LruCache2(3L);
        cache.put2("a", 1);
        cache.put2("b", 2);
        cache.put2("c", 3);
        cache.get2("a");
        // Putting an existing key returns its old value, 3, and adds no entry.
        assertEquals(3, cache.put2("c", 4));
        // Adding d goes over the capacity and evicts b; a survives because it was read after b.
        cache.put2("d", 5);
        assertNull(cache.get2("b"));
        assertEquals(1, cache.get2("a"));
        assertEquals(3, cache.size);
    }

    @Test
    public void hashCachedMapRecomputesAfterAChange() {
        HashCachedMap map = new HashCachedMap(4);
        map.put("a", 1);
        // This call fills the cached hash, so the put below must drop it, or the result would
        // still be the hash of {a=1}.
        map.hashCode();
        map.put("b", 2);
        IndexedMap same = new IndexedMap(4);
        same.put("a", 1);
        same.put("b", 2);
        assertEquals(same.hashCode(), map.hashCode());
    }

    @Test
    public void markLimitsReadsUntilReset() throws IOException {
        LimitedInputStream in = new LimitedInputStream(pooled(new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9})));
        // mark(6) lets six bytes through until reset: four here, then two of the eight asked for,
        // then -1 from read and 0 from skip.
        in.mark(6);
        assertEquals(4, in.read(new byte[4], 0, 4));
        byte[] rest = new byte[8];
        assertEquals(2, in.read(rest, 0, 8));
        assertArrayEquals(new byte[] {4, 5}, java.util.Arrays.copyOf(rest, 2));
        assertEquals(-1, in.read());
        assertEquals(0, in.skip(1));
        // reset rewinds to the mark, so reading starts again at byte 0.
        in.reset();
        assertEquals(0, in.read());
    }

    @Test
    public void aFailedReadIsKeptAndRethrown() {
        IOException failure = new IOException("gone");
        PooledInputStream in = pooled(new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                throw failure;
            }
        });
        // The same IOException instance is thrown, kept in exception, cleared by release, and the
        // released stream ends up at the tail of POOL.
        assertSame(failure, assertThrows(IOException.class, in::read));
        assertSame(failure, in.exception);
        in.release();
        assertNull(in.exception);
        assertSame(in, PooledInputStream.POOL.peekLast());
    }
}
