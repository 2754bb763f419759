/*
 * Log tag of the DLNA cast code's control-point actions; DelegatingCallback.getLogTag prefixes it,
 * giving "DLNA_Action".
 */
package app.dlna;

public final class AppSettings2 {
    public static final String tag = "Action";
}
