/*
 * Stand-in for androidx.collection's index-based ArraySet iterator (renamed
 * collection.CompactSetIterator in this tree).
 */
package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CompactSetIterator<E> implements Iterator<E> {
    private final CompactSet<E> set;
    private int index;
    private boolean canRemove;

    public CompactSetIterator(CompactSet<E> set) {
        this.set = set;
    }

    @Override
    public boolean hasNext() {
        return index < set.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        canRemove = true;
        return set.valueAt(index++);
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        canRemove = false;
        set.items.remove(--index);
    }
}
