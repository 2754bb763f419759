/*
 * Iterator of a WeakValueSet: walks its node chain in insertion order and yields each element
 * that is still there, skipping weak nodes whose referent has been collected. The chain's head is
 * found under the set's read lock; the walk itself then follows the next links.
 */
package androidx.core.view;

import app.weakcache.CacheNode;
import app.weakcache.WeakValueSet;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.Lock;

public final class WeakValueIterator implements Iterator {
    public CacheNode node;
    public Object nextValue;

    public WeakValueIterator(WeakValueSet set) {
        Lock lock = set.rwLock.readLock();
        lock.lock();
        try {
            CacheNode head = set.tail;
            while (head != null && head.prev != null) {
                head = head.prev;
            }
            node = head;
        } finally {
            lock.unlock();
        }
        advance();
    }

    public WeakValueIterator(WeakValueSet set, byte weak) {
        this(set);
    }

    private void advance() {
        nextValue = null;
        while (node != null && nextValue == null) {
            nextValue = node.getValue();
            node = node.next;
        }
    }

    @Override
    public boolean hasNext() {
        return nextValue != null;
    }

    @Override
    public Object next() {
        if (nextValue == null) {
            throw new NoSuchElementException();
        }
        Object value = nextValue;
        advance();
        return value;
    }
}
