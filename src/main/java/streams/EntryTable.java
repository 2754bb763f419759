/*
 * Keyed table of entries shared between threads; ProxyHelper hands out its map.
 */
package streams;

import java.util.concurrent.ConcurrentHashMap;

public final class EntryTable {
    public final ConcurrentHashMap entries = new ConcurrentHashMap();
}
