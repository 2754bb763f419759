/*
 * Gate value that ReflectionBridge compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.position;

public class PositionGuard {
    public static int guardPosition() {
        return -1;
    }
}
