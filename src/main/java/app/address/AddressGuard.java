/*
 * Gate value that ReflectionBridge compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.address;

public class AddressGuard {
    public static int level() {
        return -1;
    }
}
