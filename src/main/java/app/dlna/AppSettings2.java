/*
 * Log tag of the DLNA cast code.
 */
package app.dlna;

public final class AppSettings2 {
    public static final String tag = "DLNA";
}
