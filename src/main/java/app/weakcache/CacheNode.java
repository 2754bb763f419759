/*
 * Doubly linked list link: kind 0 stores the value directly and any other kind stores a
 * WeakReference, so getValue can return null once the referent is collected.
 */
package app.weakcache;

import java.lang.ref.WeakReference;

public final class CacheNode {
    public final int kind;
    public CacheNode prev;
    public CacheNode next;
    public Object value;

    public CacheNode(int kind) {
        this.kind = kind;
    }

    public final Object getValue() {
        switch (kind) {
            case 0:
                return value;
            default:
                return ((WeakReference<?>) value).get();
        }
    }
    public CacheNode(CacheNode prev, int kind) {
        this.kind = kind;
        this.prev = prev;
        // prev must be non-null, and the new node becomes its successor.
        prev.next = this;

    }
}
