/*
 * Stand-in for Okio's AsyncTimeout as this tree names it: a node of the watchdog queue, ordered by
 * the time its deadline passes (timeoutAt, System.nanoTime based). The queue starts at head; lock
 * guards it and condition wakes the watchdog thread (executor.PriorityThread mode 1).
 */
package watchdog;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TimeoutNode {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static TimeoutNode head;

    public TimeoutNode next;
    public long timeoutAt;

    // Called on the watchdog thread once the deadline has passed.
    public void onTimeout() {
    }
}
