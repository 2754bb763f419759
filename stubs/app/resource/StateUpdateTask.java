/*
 * Stand-in for media3's state delivery task (renamed app.resource.StateUpdateTask in this tree):
 * hands a new state to the holder's consumers, unless a later state has replaced it meanwhile.
 */
package app.resource;

public final class StateUpdateTask implements Runnable {
    public final StateHandler owner;
    public final Object value;
    public final int kind;

    public StateUpdateTask(StateHandler owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (owner.state != value) {
            return;
        }
        for (ValueConsumer listener : owner.listeners) {
            listener.accept(value);
        }
    }
}
