/*
 * Memory LRU cache of Resource values, each weighed by its own size. Evicted values go to the
 * AppContext recycler, and the cache shrinks when the system reports memory pressure.
 */
package app.memory;

import app.keys.CacheKey;

import app.core.LruCache2;
import app.resource.load.AppContext;
import app.resource.load.Resource;

public final class SizedLruCache extends LruCache2 {
    public AppContext appContext;

    public SizedLruCache(long size) {
        super(size);
    }

    @Override
    public final int sizeOf(Object obj) {
        Resource resource = (Resource) obj;
        // A null value still counts as 1, so every entry has a positive weight.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void entryRemoved(Object obj, Object obj2) {
        CacheKey key = (CacheKey) obj;
        Resource resource = (Resource) obj2;
        AppContext appContext = this.appContext;
        // Until appContext is assigned, evicted resources are dropped without being recycled.
        if (appContext == null || resource == null) {
            return;
        }
        appContext.resourceRecycler.recycle(resource, true);
    }

    public final void onTrimMemory(int i) {
        long j;
        // Level 40 or above empties the cache. Level 20 or above, or exactly 15, evicts down to
        // half of maxSize (64 MB becomes 32 MB) but leaves maxSize itself unchanged.
        if (i >= 40) {
            trimToSize(0L);
            return;
        }
        if (i >= 20 || i == 15) {
            synchronized (this) {
                j = this.maxSize;
            }
            trimToSize(j / 2);
        }
    }
}
