/*
 * A Set keyed by a map from each element to its CacheNode, with the nodes chained in insertion
 * order up to tail. Mode 0 holds elements strongly, and mode 1 holds them through weak references.
 * Writes use the write lock of rwLock and lookups use its read lock, and equality rests on a
 * per-instance id rather than on contents.
 */
package app.weakcache;

import androidx.core.view.WeakValueIterator;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class WeakValueSet implements Set {
    /**
     * Each instance draws its id from this shared counter in the instance initializer, so ids are
     * distinct and start at 0.
     */
    public static final AtomicLong ID_COUNTER;
    /**
     * Newest node, or null when empty; isEmpty checks only this.
     */
    public CacheNode tail;
    public final AbstractMap map;
    public final long id;
    /**
     * 0 from the no-argument constructor, giving strong nodes; 1 from the map constructor, giving
     * weak ones.
     */
    public int mode;
    public final ReentrantReadWriteLock rwLock;





    static {
        AtomicLong concealer = new AtomicLong();
        ID_COUNTER = concealer;
    }


    /**
     * Node kind copies mode (0 strong, anything else weak), and a non-null prev gets the new node
     * linked after it.
     */
    public final CacheNode newNode(Object value, CacheNode prev) {
        switch (mode) {
            case 0:
                if (prev != null) {
                    CacheNode node = new CacheNode(prev, 0);
                    node.value = value;
                    return node;
                }
                CacheNode node2 = new CacheNode(0);
                node2.value = value;
                return node2;
            default:
                if (prev != null) {
                    CacheNode node = new CacheNode(prev, 1);
                    node.value = new WeakReference(value);
                    return node;
                }
                CacheNode node3 = new CacheNode(1);
                node3.value = new WeakReference(value);
                return node3;
        }
    }

    @Override
    public final boolean add(Object element) {
        boolean ret = false;
        if (element == null) return false;
        Lock lock = rwLock.writeLock();
        try {
            lock.lock();
            Map map = this.map;
            if (!map.containsKey(element)) {
                // The new node goes after the old tail and becomes the tail, which keeps insertion
                // order; a duplicate keeps its existing node.
                tail = newNode(element, tail);
                map.put(element, tail);
                ret = true;

            }

        } finally {
            lock.unlock();
        }
        return ret;

    }

    @Override
    public final boolean addAll(Collection elements) {
        Lock lock = rwLock.writeLock();
        boolean ret = false;

        try {
            lock.lock();
            for (Object elem : elements) {
                if (elem == null) continue;
                // add locks again while the write lock is already held here, which works because
                // that lock is reentrant; a true result means at least one element was new.
                ret |= add(elem);
            }
        } finally {
            lock.unlock();
        }
        return ret;
    }

    @Override
    public final void clear() {
        Lock lock = rwLock.writeLock();
        try {
            lock.lock();
            tail = null;
            map.clear();
        } finally {
            lock.unlock();
        }

    }

    @Override
    public final boolean contains(Object element) {
        Lock lock = rwLock.readLock();
        CacheNode node;
        try {
            lock.lock();
            node = (CacheNode) map.get(element);
        } finally {
            lock.unlock();
        }
        // An entry whose weak referent was collected counts as absent here.
        return node != null && node.getValue() != null;


    }

    @Override
    public final boolean containsAll(Collection elements) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (this.getClass() != other.getClass()) return false;
        WeakValueSet that = (WeakValueSet) other;
        return this.id == that.id;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit id into an int: for id 5 the shifted half is 0, so the hash is 31 + 5 =
        // 36.
        return 31 + (int) (id ^ id >>> 32);
    }

    @Override
    public final boolean isEmpty() {
        return tail == null;
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0:
                return new WeakValueIterator(this);
            default:
                return new WeakValueIterator(this, (byte) 0);
        }
    }

    @Override
    public final boolean remove(Object element) {
        Map map = this.map;
        if (!contains(element)) return false;
        Lock lock = rwLock.writeLock();
        try {
            lock.lock();
            // The node is looked up again because contains released its read lock before this
            // write lock was taken.
            CacheNode node = (CacheNode) map.get(element);
            if (node == null) return false;
            if (node != tail) {
                // A middle node's neighbours are joined: in A, B, C, removing B sets C.prev to A
                // and A.next to C.
                CacheNode node1 = node.next;
                if (node1 != null) {
                    CacheNode prev = node.prev;
                    node1.prev = prev;
                    if (prev != null) {
                        prev.next = node1;
                    }
                } else {
                    CacheNode prev = node.prev;
                    if (prev != null) {
                        prev.next = null;
                    }
                }
            } else {
                // Removing the only node leaves tail null, so isEmpty becomes true.
                tail = tail.prev;
                if (tail != null) {
                    tail.next = null;
                }
            }
            map.remove(element);
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final int size() {
        // Counts map entries, including those whose weak referent is gone.
        return map.size();
    }

    @Override
    public final Object[] toArray() {
        // Yields the bare elements, which are the map's keys.
        return map.keySet().toArray();
    }

    public WeakValueSet(AbstractMap map, byte flags) {
        this.map = map;
    }

    public WeakValueSet() {
        this(new HashMap(), (byte) 0);
        this.mode = 0;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        return map.keySet().toArray(array);
    }

    public WeakValueSet(AbstractMap map) {
        this(map, (byte) 0);
        this.mode = 1;
    }

     {
        // Runs before either constructor body, so every instance gets an id and its lock.
        id = ID_COUNTER.getAndIncrement();
        rwLock = new ReentrantReadWriteLock();
    }
}
