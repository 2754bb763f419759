/*
 * Stand-in for the waiting half of Okio's watchdog as this tree names it. awaitNext is called with
 * TimeoutNode.lock held: it unlinks and returns the first node whose deadline has passed, returns
 * null after waiting for a node that is not due yet, and returns head itself once the queue has
 * stayed empty for the whole idle period (or is null when there is no queue), which tells the
 * watchdog thread to stop.
 */
package watchdog;

import java.util.concurrent.TimeUnit;

public final class TimeoutQueue {
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(60L);

    public static TimeoutNode awaitNext() throws InterruptedException {
        TimeoutNode head = TimeoutNode.head;
        if (head == null) {
            return head;
        }
        TimeoutNode node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            TimeoutNode.condition.await(IDLE_TIMEOUT_NANOS, TimeUnit.NANOSECONDS);
            if (head.next == null && System.nanoTime() - start >= IDLE_TIMEOUT_NANOS) {
                return head;
            }
            return null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
