/*
 * Stand-in for OkHttp's TaskRunner (renamed app.tasks.TaskExecutor in this tree): tasks wait in
 * order of their next run time; DispatchTask2 kind 26 is the loop that takes each one when it is
 * due (nextTask) and runs it (runTask) on the backend's thread pool. A task that asks to run again
 * is queued once more after its delay.
 */
package app.tasks;

import app.live.ui.RunnerBackend;

import java.util.PriorityQueue;
import java.util.logging.Logger;

public final class TaskExecutor {
    public static final Logger LOGGER = Logger.getLogger(TaskExecutor.class.getName());

    public final RunnerBackend backend;
    public final PriorityQueue<ScheduledTask> tasks =
            new PriorityQueue<>((a, b) -> Long.compare(a.nextExecuteNanoTime, b.nextExecuteNanoTime));

    public TaskExecutor(RunnerBackend backend) {
        this.backend = backend;
    }

    // Waits for the first task to fall due; null once the queue is empty or the wait is interrupted.
    public synchronized ScheduledTask nextTask() {
        while (true) {
            ScheduledTask head = tasks.peek();
            if (head == null) {
                return null;
            }
            long delayNanos = head.nextExecuteNanoTime - System.nanoTime();
            if (delayNanos <= 0L) {
                return tasks.poll();
            }
            try {
                wait(delayNanos / 1000000L, (int) (delayNanos % 1000000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public static void runTask(TaskExecutor executor, ScheduledTask task) {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(task.name);
        long delayNanos = -1L;
        try {
            delayNanos = task.runOnce();
        } finally {
            synchronized (executor) {
                if (delayNanos != -1L) {
                    task.nextExecuteNanoTime = System.nanoTime() + delayNanos;
                    executor.tasks.add(task);
                    executor.notifyAll();
                }
            }
            thread.setName(oldName);
        }
    }
}
