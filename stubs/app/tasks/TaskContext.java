/*
 * Stand-in for OkHttp's TaskQueue (renamed app.tasks.TaskContext in this tree): a named group of
 * tasks on one TaskExecutor (runner).
 */
package app.tasks;

public final class TaskContext {
    public final TaskExecutor runner;
    public final String name;

    public TaskContext(TaskExecutor runner, String name) {
        this.runner = runner;
        this.name = name;
    }
}
