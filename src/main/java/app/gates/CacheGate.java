/*
 * Gate value that ControllerHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.gates;

public class CacheGate {
    public static int flag() {
        return -1;
    }
}
