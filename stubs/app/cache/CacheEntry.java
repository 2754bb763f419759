/*
 * Stand-in for media3's DefaultContentMetadata (renamed app.cache.CacheEntry in this tree): named
 * byte-array values of one cached content key; apply gives a copy with a set of changes made.
 */
package app.cache;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import storage.MirrorResolver;

public final class CacheEntry implements CacheSpec {
    public static final CacheEntry EMPTY = new CacheEntry(Collections.emptyMap());

    public final Map<String, byte[]> values;

    public CacheEntry(Map<String, byte[]> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /**
     * Always returns a new instance, whereas media3's copyWithMutationsApplied returns the same
     * instance when the mutations leave the values unchanged.
     */
    public CacheEntry apply(MirrorResolver mutations) {
        HashMap<String, byte[]> changed = new HashMap<>(values);
        for (String name : mutations.removedValues) {
            changed.remove(name);
        }
        for (Map.Entry<String, byte[]> entry : mutations.editedValues.entrySet()) {
            changed.put(entry.getKey(), entry.getValue().clone());
        }
        return new CacheEntry(changed);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheEntry)) {
            return false;
        }
        Map<String, byte[]> other = ((CacheEntry) o).values;
        if (other.size() != values.size()) {
            return false;
        }
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            if (!Arrays.equals(entry.getValue(), other.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            hash += entry.getKey().hashCode() ^ Arrays.hashCode(entry.getValue());
        }
        return hash;
    }
}
