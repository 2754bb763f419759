/*
 * A task left to run later; TextUtils2.runTask runs it.
 */
package app.callback;

public interface PendingTask {
    void run();
}
