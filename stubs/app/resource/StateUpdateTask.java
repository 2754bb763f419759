/*
 * Stand-in for media3's state delivery task (renamed app.resource.StateUpdateTask in this tree):
 * brings a state computed on the playback thread back to the application thread, where it
 * replaces the application copy once no other queued update is still to come back.
 */
package app.resource;

import media.ThreadConfinedValue;

public final class StateUpdateTask implements Runnable {
    public final ThreadConfinedValue owner;
    public final Object value;
    public final int kind;

    public StateUpdateTask(ThreadConfinedValue owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.pendingCount--;
        if (owner.pendingCount == 0) {
            owner.update(value);
        }
    }
}
