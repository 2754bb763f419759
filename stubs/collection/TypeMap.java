/*
 * Stand-in for androidx.collection's ArrayMap (renamed collection.TypeMap in this tree): a map
 * created with room for the given number of entries; Glide's builder keys it by resource type.
 */
package collection;

import java.util.HashMap;

public final class TypeMap<K, V> extends HashMap<K, V> {

    public TypeMap(int capacity) {
        super(capacity);
    }
}
