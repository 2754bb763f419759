/*
 * Creates pool threads for one named executor. Each submitted Runnable is wrapped in a
 * WrappedRunnable that also holds this factory, and runs on a mode-0 PriorityThread; policy is
 * always ErrorPolicy.DEFAULT.
 */
package executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import task.WrappedRunnable;

public final class GlideThreadFactory implements ThreadFactory {
    public final String name;
    public final ThreadSource owner;
    public final ErrorPolicy policy;
    public final boolean strictMode;
    public final AtomicInteger counter = new AtomicInteger();

    public GlideThreadFactory(ThreadSource owner, String str, boolean strictMode) {
        ErrorPolicy defaultPolicy = ErrorPolicy.DEFAULT;
        this.owner = owner;
        this.name = str;
        this.policy = defaultPolicy;
        this.strictMode = strictMode;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        WrappedRunnable wrapped = new WrappedRunnable(this, runnable);
        // The call's only effect is to throw NullPointerException when owner is null.
        this.owner.getClass();
        PriorityThread priorityThread = new PriorityThread(wrapped);
        // The counter starts at 0 and getAndIncrement is atomic, so concurrent calls get distinct
        // numbers; the first thread for name "source" is glide-source-thread-0.
        priorityThread.setName("glide-" + this.name + "-thread-" + this.counter.getAndIncrement());
        return priorityThread;
    }
}
