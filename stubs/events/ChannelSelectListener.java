/*
 * Stand-in for media3's VideoRendererEventListener.EventDispatcher (renamed
 * events.ChannelSelectListener in this tree): the handler a video renderer posts its events on and
 * the listener (player) they are delivered to.
 */
package events;

import android.os.Handler;

public final class ChannelSelectListener {
    public final Handler handler;
    public final Object player;

    public ChannelSelectListener(Handler handler, Object player) {
        this.handler = handler;
        this.player = player;
    }
}
