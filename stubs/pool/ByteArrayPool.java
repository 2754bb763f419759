/*
 * Stand-in for Glide's LruArrayPool (renamed pool.ByteArrayPool in this tree), with a size limit
 * in bytes: arrays given back are kept by length, and get reuses the smallest kept array that is
 * large enough (at most eight times the size asked for), else makes a new one. The oldest arrays
 * are dropped once the kept bytes pass the limit.
 */
package pool;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import memory.ArrayPool;

public final class ByteArrayPool implements ArrayPool {
    public final long maxSize;
    private final Map<Class, TreeMap<Integer, ArrayDeque<Object>>> pools = new HashMap<>();
    private final ArrayDeque<Object> order = new ArrayDeque<>();
    private long currentSize;

    public ByteArrayPool(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized Object get(int size, Class arrayClass) {
        TreeMap<Integer, ArrayDeque<Object>> bySize = pools.get(arrayClass);
        if (bySize != null) {
            Map.Entry<Integer, ArrayDeque<Object>> entry = bySize.ceilingEntry(size);
            if (entry != null && entry.getKey() <= size * 8) {
                Object array = entry.getValue().poll();
                if (entry.getValue().isEmpty()) {
                    bySize.remove(entry.getKey());
                }
                order.remove(array);
                currentSize -= byteSize(array);
                return array;
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    @Override
    public synchronized void put(Object array) {
        long bytes = byteSize(array);
        if (bytes > maxSize / 2) {
            return;
        }
        pools.computeIfAbsent(array.getClass(), k -> new TreeMap<>())
                .computeIfAbsent(Array.getLength(array), k -> new ArrayDeque<>()).add(array);
        order.add(array);
        currentSize += bytes;
        while (currentSize > maxSize) {
            Object oldest = order.poll();
            TreeMap<Integer, ArrayDeque<Object>> bySize = pools.get(oldest.getClass());
            ArrayDeque<Object> sameSize = bySize.get(Array.getLength(oldest));
            sameSize.remove(oldest);
            if (sameSize.isEmpty()) {
                bySize.remove(Array.getLength(oldest));
            }
            currentSize -= byteSize(oldest);
        }
    }

    private static long byteSize(Object array) {
        Class component = array.getClass().getComponentType();
        int elementSize = component == byte.class ? 1 : component == int.class || component == float.class ? 4
                : component == long.class || component == double.class ? 8 : 2;
        return (long) Array.getLength(array) * elementSize;
    }
}
