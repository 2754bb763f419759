/*
 * The one process-wide EventBusHolder, made on first request.
 */
package r5;

public final class EventBusHolder {
    private static EventBusHolder instance;

    public static synchronized EventBusHolder getInstance() {
        if (instance == null) {
            instance = new EventBusHolder();
        }
        return instance;
    }
}
