/*
 * An event posted on the EventBus to the showing dialogs: type says which field or action it is
 * for, payload carries the value.
 */
package app.event;

public final class MessageEvent {
    public final int type;
    public final Object payload;

    public MessageEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
