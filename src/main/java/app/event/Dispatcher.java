/*
 * Sends a remote-control key to the focused window, as a press and release, from its own thread
 * (Instrumentation must not be called on the main thread).
 */
package app.event;

import android.app.Instrumentation;

public final class Dispatcher {
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }

    public void handle(int keyCode) {
        new Thread(() -> new Instrumentation().sendKeyDownUpSync(keyCode), "key-dispatch").start();
    }
}
