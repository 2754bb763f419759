/*
 * Entry of LruCache2: the cached value and the size it was counted with.
 */
package app.core;

public final class SizedEntry {
    public final Object value;
    public final int size;

    public SizedEntry(Object value, int size) {
        this.value = value;
        this.size = size;
    }
}
