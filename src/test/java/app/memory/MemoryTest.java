/*
 * Checks that the sized LRU cache weighs entries by their reported size, turns away one as large
 * as its capacity, and trims by the platform's memory trim levels.
 */
package app.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.resource.load.Resource;
import cache.key.ObjectKey;
import org.junit.Test;

public class MemoryTest {

    private static Resource sized(int size) {
        return new Resource() {
            public Class getResourceClass() { return Object.class; }
            public Object get() { return this; }
            public int getSize() { return size; }
            public void recycle() { }
        };
    }

    @Test
    public void entriesWeighTheirSizeAndTrimOnMemoryPressure() {
        SizedLruCache cache = new SizedLruCache(64);
        // An entry of size 64 in a cache of 64 is not kept: put returns null and the key cannot be
        // read.
        assertNull(cache.put2(new ObjectKey("big"), sized(64)));
        assertNull(cache.get2(new ObjectKey("big")));
        for (int i = 0; i < 3; i++) {
            cache.put2(new ObjectKey(i), sized(20));
        }
        assertEquals(60, cache.size);
        // Levels 10, 20 and 40 are the platform's running-low, UI-hidden and background levels: 10
        // evicts nothing, 20 cuts 60 down to 20 with key 1 gone, and 40 empties the cache.
        cache.onTrimMemory(10);
        assertEquals(60, cache.size);
        cache.onTrimMemory(20);
        assertEquals(20, cache.size);
        assertNull(cache.get2(new ObjectKey(1)));
        cache.onTrimMemory(40);
        assertEquals(0, cache.size);
    }
}
