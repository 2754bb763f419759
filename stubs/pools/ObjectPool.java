/*
 * Stand-in for androidx's Pools.SynchronizedPool: keeps up to size released instances for reuse;
 * acquire gives one back (null when none is kept), release keeps one unless the pool is full.
 */
package pools;

public final class ObjectPool {
    private final Object[] items;
    private int count;

    public ObjectPool(int size) {
        this.items = new Object[size];
    }

    public synchronized Object acquire() {
        if (count == 0) {
            return null;
        }
        Object item = items[--count];
        items[count] = null;
        return item;
    }

    public synchronized boolean release(Object instance) {
        for (int i = 0; i < count; i++) {
            if (items[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (count == items.length) {
            return false;
        }
        items[count++] = instance;
        return true;
    }
}
