/*
 * Stand-in for media3's state holder with listeners (renamed app.resource.StateHandler in this
 * tree): a value changed on one thread and delivered to consumers on the handler's thread.
 */
package app.resource;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StateHandler {
    public Object state;
    public final Object threadHandler;
    public final CopyOnWriteArrayList<ValueConsumer> listeners = new CopyOnWriteArrayList<>();

    public StateHandler(Object initialState, ThreadHandler threadHandler) {
        this.state = initialState;
        this.threadHandler = threadHandler;
    }
}
