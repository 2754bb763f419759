/*
 * Holds a fixed name paired with either a mutable text value or a count.
 */
package app.model;

public final class LabelValue {
  public final String name;

  public String value;

  public int count;

  public LabelValue(String name, int count) {
    this.name = name;
    this.count = count;
  }

  public LabelValue(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
