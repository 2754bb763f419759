/*
 * An IndexedMap that memoises its hashCode; every overridden mutator clears the cache before
 * delegating, and the next hashCode call recomputes it.
 */
package app.core;

import app.collection.IndexedMap;

public final class HashCachedMap extends IndexedMap {
    /**
     * Zero means not yet computed, so a map whose real hash is 0 recomputes it on every hashCode
     * call.
     */
    public int cachedHash;

    public HashCachedMap(int capacity) {
        super(capacity);
    }

    @Override
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public final void putAll(IndexedMap map) {
        this.cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public final Object removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public final int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final Object setValueAt(int index, Object value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public final Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
