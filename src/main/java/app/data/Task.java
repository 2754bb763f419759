/*
 * A unit of work handed to an executor callback and run there.
 */
package app.data;

public interface Task {
    void run();
}
