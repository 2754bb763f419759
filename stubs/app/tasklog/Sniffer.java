/*
 * Stand-in for OkHttp's TaskLogger (renamed app.tasklog.Sniffer in this tree): FINE log lines of
 * a task's runs, "<queue> <message>: <task>", and run times in µs, ms or s.
 */
package app.tasklog;

import app.tasks.ScheduledTask;
import app.tasks.TaskContext;
import app.tasks.TaskExecutor;

import java.util.Locale;

public final class Sniffer {
    public static void log(ScheduledTask task, TaskContext queue, String message) {
        TaskExecutor.LOGGER.fine(queue.name + " " + String.format(Locale.US, "%-22s", message) + ": " + task.name);
    }

    public static String formatDuration(long nanos) {
        if (Math.abs(nanos) < 1000000L) {
            return (nanos / 1000L) + " µs";
        }
        if (Math.abs(nanos) < 1000000000L) {
            return (nanos / 1000000L) + " ms";
        }
        return (nanos / 1000000000L) + " s";
    }
}
