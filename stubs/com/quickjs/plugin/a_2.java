/*
 * Stand-in for the task a media3 video renderer's event dispatcher posts when the first frame is
 * shown (com.quickjs.plugin.a_2 in this tree): tells the player on the dispatcher's handler thread.
 */
package com.quickjs.plugin;

import android.view.Surface;

import androidx.media3.exoplayer.A_2;

import events.ChannelSelectListener;

public final class a_2 implements Runnable {
    public final ChannelSelectListener dispatcher;
    public final Surface surface;
    public final long renderTimeMs;

    public a_2(ChannelSelectListener dispatcher, Surface surface, long renderTimeMs) {
        this.dispatcher = dispatcher;
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void run() {
        ((A_2) dispatcher.player).onRenderedFirstFrame(surface, renderTimeMs);
    }
}
