/*
 * Creates threads whose name, daemon status and priority are chosen by the int kind given at
 * construction, so each executor built with it gets recognisable threads.
 */
package app.live.ui;

import app.zalrevex.DelayedAction;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int threadKind;

    public NamedThreadFactory(int threadKind) {
        this.threadKind = threadKind;
    }

    @Override
    public final Thread newThread(Runnable command) {
        switch (this.threadKind) {
            // Kinds 0 through 5 are daemon threads, so they do not keep the process alive; each
            // kind has its own fixed name.
            case 5:
                Thread thread = new Thread(command, "ku9-pcm");
                thread.setDaemon(true);
                return thread;
            case 4:
                Thread thread2 = new Thread(command, "realtime-asr-tr");
                thread2.setDaemon(true);
                return thread2;
            case 3:
                Thread thread3 = new Thread(command, "realtime-asr-pcm");
                thread3.setDaemon(true);
                return thread3;
            case 2:
                Thread thread4 = new Thread(command, "realtime-asr-boot");
                thread4.setDaemon(true);
                return thread4;
            case 1:
                Thread thread5 = new Thread(command, "ku9-op-log");
                thread5.setDaemon(true);
                return thread5;
            case 0:
                Thread thread6 = new Thread(command, "asr-model-dl");
                thread6.setDaemon(true);
                return thread6;
            case 6:
                // Kind 6 is not a daemon thread. It wraps the task in a DelayedAction with
                // argument 22 and sets priority 4, one below Thread.NORM_PRIORITY.
                Thread thread7 = new Thread(new DelayedAction(command, 22), "realtime-subtitle-offline-asr");
                thread7.setPriority(4);
                return thread7;
            default:
                // Any other kind gets this fixed name as a non-daemon thread at the default
                // priority.
                return new Thread(command, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
