/*
 * Count of loads in progress, guarded by lock; while it is above zero, failure deadlines are not
 * armed.
 */
package app.loading;

public final class LoadState {
    public static final Object lock = new Object();
    public static int activeCount;
}
