/*
 * Small jobs run on behalf of a RealtimeAsrController, chosen by mode. Mode 0 flushes the open
 * session, mode 1 walks the listeners, and any other mode restarts the session. The int
 * constructor chooses the mode, and the String constructor always chooses 1.
 */
package app.asr;

import app.live.ui.ConcatUtils;

import java.util.Iterator;

public final class AsrTask implements Runnable {
    public final RealtimeAsrController owner;
    public final int mode;

    public AsrTask(RealtimeAsrController realtimeAsrController, int mode) {
        this.mode = mode;
        this.owner = realtimeAsrController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                RealtimeAsrController realtimeAsrController = this.owner;
                OnceCloser session = realtimeAsrController.session;
                // The closed check is made under the session's monitor, which AcceptTask also
                // holds while feeding frames, so a flush never overlaps a frame.
                if (session != null && realtimeAsrController.running.get()) {
                    try {
                        synchronized (session) {
                            if (!session.closed) {
                                session.owner.resetStream();
                            }
                        }
                        return;
                    } catch (Throwable ignored) {
                        // Any Throwable from flush is swallowed, so a failing flush never reaches
                        // the executor thread.
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                Iterator it = this.owner.subscribers.iterator();
                while (it.hasNext()) {
                    // Each listener is passed to ConcatUtils.requireNull, and the exception raised after
                    // it is caught, so iteration always reaches the end of the list.
                    ConcatUtils.requireNull(it.next());
                    try {
                        throw new NullPointerException();
                    } catch (Throwable ignored) {
                    }
                }
                return;
            default:
                RealtimeAsrController realtimeAsrController2 = this.owner;
                // The restart closes first, pauses 400 ms and requests a GC, then reopens with
                // startSession(false) only if running is still set, so a stop that happens during
                // the pause is respected.
                realtimeAsrController2.closeSession();
                try {
                    Thread.sleep(400);
                } catch (InterruptedException ignored) {
                    // Restoring the interrupt flag keeps the interrupt visible to later code on
                    // this thread.
                    Thread.currentThread().interrupt();
                }
                System.gc();
                if (realtimeAsrController2.running.get()) {
                    realtimeAsrController2.startSession(false);
                    return;
                }
                return;
        }
    }

    /**
     * tag is not stored; this constructor only selects mode 1.
     */
    public AsrTask(RealtimeAsrController realtimeAsrController, String tag) {
        this.mode = 1;
        this.owner = realtimeAsrController;
    }
}
