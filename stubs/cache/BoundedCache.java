/*
 * Stand-in for a size-bounded LRU map (cache.BoundedCache in this tree): holds at most maxSize
 * entries, dropping the least recently used one when a new entry would exceed it.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedCache<K, V> extends LinkedHashMap<K, V> {
    public final int maxSize;

    public BoundedCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
