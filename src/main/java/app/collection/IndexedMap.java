/*
 * Map kept in two parallel arrays, keys and values in insertion order, that can also be read and
 * changed by index. Equal maps have equal hashes, as for java.util.Map.
 */
package app.collection;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Stores each entry at the same index in keys and values, and every method that adds or removes
 * changes both lists together so the two stay aligned. Lookups scan keys linearly with equals, so
 * the map suits small sizes. equals ignores order, and hashCode sums per-entry hashes, so two maps
 * holding the same pairs in different orders compare equal and hash alike.
 */
public class IndexedMap {
    public final ArrayList<Object> keys;
    public final ArrayList<Object> values;

    public IndexedMap(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public int size() {
        return keys.size();
    }

    public int indexOfKey(Object key) {
        return keys.indexOf(key);
    }

    public Object keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public Object get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public Object put(Object key, Object value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            // An existing key keeps its index and only its value is replaced, so insertion order
            // is unchanged and the old value is returned.
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public void putAll(IndexedMap map) {
        for (int i = 0; i < map.size(); i++) {
            put(map.keyAt(i), map.valueAt(i));
        }
    }

    public Object setValueAt(int index, Object value) {
        return values.set(index, value);
    }

    public Object removeAt(int index) {
        // Both removals shift later entries down by one, keeping each key beside its value.
        keys.remove(index);
        return values.remove(index);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IndexedMap)) {
            return false;
        }
        IndexedMap other = (IndexedMap) o;
        if (other.size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            // Keys are looked up in the other map rather than compared by index, so order doesn't
            // matter.
            int index = other.indexOfKey(keys.get(i));
            if (index < 0 || !Objects.equals(values.get(i), other.valueAt(index))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            // Each pair adds keyHash ^ valueHash; a key hashing to 97 with a null value adds 97 ^
            // 0 = 97, and addition makes the total independent of order.
            hash += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
        }
        return hash;
    }
}
