/*
 * Stand-in for OkHttp's concurrent Task (renamed app.tasks.ScheduledTask in this tree): one named
 * job of a TaskContext; runOnce does one run and returns the delay in nanoseconds until the next
 * one, or -1 when the task is done.
 */
package app.tasks;

public abstract class ScheduledTask {
    public final String name;
    public TaskContext queue;
    public long nextExecuteNanoTime;

    public ScheduledTask(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}
