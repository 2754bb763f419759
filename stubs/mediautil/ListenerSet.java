/*
 * Stand-in for media3's ListenerSet: the listeners of one player; post hands an event, tagged with
 * its event flag, to each of them in turn.
 */
package mediautil;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerSet {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public void post(int eventFlag, ListenerEvent event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }
}
