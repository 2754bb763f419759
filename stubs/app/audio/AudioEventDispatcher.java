/*
 * Stand-in for media3's AudioRendererEventListener.EventDispatcher (renamed
 * app.audio.AudioEventDispatcher in this tree): hands audio events to its listeners.
 */
package app.audio;

import app.resource.ValueConsumer;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AudioEventDispatcher {
    public final CopyOnWriteArrayList<ValueConsumer> listeners = new CopyOnWriteArrayList<>();

    public void dispatch(AudioEvent event) {
        for (ValueConsumer listener : listeners) {
            listener.accept(event);
        }
    }
}
