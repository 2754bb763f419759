/*
 * Stand-in for androidx.collection's ArraySet (renamed collection.CompactSet in this tree): a set
 * kept in one array, walked by index with CompactSetIterator.
 */
package collection;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

public final class CompactSet<E> extends AbstractSet<E> {
    final ArrayList<E> items = new ArrayList<>();

    @Override
    public boolean add(E item) {
        if (items.contains(item)) {
            return false;
        }
        return items.add(item);
    }

    @Override
    public boolean remove(Object item) {
        return items.remove(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E valueAt(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<E> iterator() {
        return new CompactSetIterator<>(this);
    }
}
