/*
 * Thread factory with two naming schemes chosen by mode. Mode 0 makes daemon threads named
 * subtitle-translate-N, while any other mode names threads arch_disk_io_N and leaves their daemon
 * status as inherited.
 */
package app.log;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
	public final int mode;
    public NamedThreadFactory(int mode) {
		this.mode = mode;
		// Mode 1 numbers threads from 0 and every other mode from 1, so mode 0's first thread is
		// subtitle-translate-1.
		switch (mode) {
			case 1:
				this.counter = new AtomicInteger(0);
				break;
			default:
				this.counter = new AtomicInteger(1);
				break;
		}
		
    }
    @Override
    public Thread newThread(@NonNull Runnable r) {
		switch (mode) {
			case 0:
				Thread thread = new Thread(r, "subtitle-translate-" + counter.getAndIncrement());
				// Daemon translation threads do not keep the JVM running on their own.
				thread.setDaemon(true);
				return thread;
			default:
				Thread thread1 = new Thread(r);
				thread1.setName("arch_disk_io_" + counter.getAndIncrement());
				return thread1;
		}
    }
}
