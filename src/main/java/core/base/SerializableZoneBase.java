/*
 * Abstract serializable base with a fixed serial version whose class initialization only looks up
 * the GMT time zone.
 */
package core.base;

import java.util.TimeZone;

import java.io.Serializable;

abstract public class SerializableZoneBase implements Serializable {



  public static final int _ZERO__ = 0;

  static {
    // The looked-up zone is not stored.
    TimeZone.getTimeZone("GMT");
  }

  private static final long serialVersionUID = 8458647755751403873L;
}
