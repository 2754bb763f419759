/*
 * Names a value with its fixed creation time and an updatable last-access time.
 */
package app.log;

public final class TimedValue {
  public final long createdAt;
  public long lastAccess;
  public final String name;

  public TimedValue(String name, long createdAt, long lastAccess) {
    this.createdAt = createdAt;
    this.lastAccess = lastAccess;
    this.name = name;
  }
}
