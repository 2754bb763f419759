/*
 * An event posted on the EventBus to the showing dialogs: type says which field or action it is
 * for, payload carries the value and mode the sending page's tab.
 */
package app.event;

public final class MessageEvent {
    public final int type;
    public final Object payload;
    /** The source tab of the page that sent it (its type code), or -1 when it names none. */
    public int mode = -1;

    public MessageEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
