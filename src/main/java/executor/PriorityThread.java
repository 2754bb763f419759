/*
 * Runs a task on a lowered-priority Android thread or, in the other mode, services the watchdog
 * timeout queue. The Runnable constructor selects mode 0, which sets the priority and hands off to
 * Thread.run. The String constructor selects mode 1, which loops forever: it holds
 * TimeoutNode.lock only while TimeoutQueue.awaitNext returns the next node, then fires that node's
 * onTimeout after releasing the lock.
 */
package executor;

import java.util.concurrent.locks.ReentrantLock;

import watchdog.TimeoutNode;
import watchdog.TimeoutQueue;

public final class PriorityThread extends Thread {
    public final int mode;

    // Mode 0 runs the given task at background priority; any other mode services the timeout queue.
    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // The one-argument setThreadPriority applies to the calling thread, which here is
                // this thread, before the wrapped task starts.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            default:
                while (true) {
                    // An InterruptedException from awaitNext is caught outside the inner loop and
                    // swallowed, so the outer loop starts again; the thread ends only through the
                    // head sentinel.
                    try {
                        while (true) {
                            ReentrantLock reentrantLock = TimeoutNode.lock;
                            reentrantLock.lock();
                            TimeoutNode called;
                            try {
                                called = TimeoutQueue.awaitNext();
                                // Receiving the head node itself is the stop signal: head is
                                // cleared while the lock is still held, and the thread returns.
                                if (called == TimeoutNode.head) {
                                    TimeoutNode.head = null;
                                    return;
                                }
                            } finally {
                                reentrantLock.unlock();
                            }
                            // onTimeout runs after the unlock, so the lock is never held during
                            // the callback; a null result just loops back to wait again.
                            if (called != null) {
                                called.onTimeout();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
        }
    }

    public PriorityThread(String str) {
        super(str);
        this.mode = 1;
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
        this.mode = 0;
    }
}
