/*
 * Guard read by CodecUtils.controllerOf: a non-negative mask lets it return the action target's
 * address dialog.
 */
package app.core;

public final class CoreConstants {

    public static int mask() {
        return 0;
    }
}
