/*
 * Map capped at 32 entries, evicting its eldest after each insert.
 */
package app.log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache2 extends LinkedHashMap {
  /**
   * capacity only sizes the initial table, not the cap; accessOrder true makes reads count as use.
   */
  public LruCache2(int capacity, float loadFactor, boolean accessOrder) {
    super(capacity, loadFactor, accessOrder);
  }

  // Keeps at most 32 entries, dropping the eldest one beyond that.
  @Override
  public final boolean removeEldestEntry(Map.Entry entry) { return size() > 32; }
}
