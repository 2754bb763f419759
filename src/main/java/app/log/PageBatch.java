/*
 * Groups a timestamp, label and item list; the list is stored as passed, so outside changes show
 * through.
 */
package app.log;

import java.util.ArrayList;

public final class PageBatch {
  public final long timestamp;
  public final String label;
  public final ArrayList items;

  public PageBatch(long timestamp, String label, ArrayList items) {
    this.timestamp = timestamp;
    this.label = label;
    this.items = items;
  }
}
