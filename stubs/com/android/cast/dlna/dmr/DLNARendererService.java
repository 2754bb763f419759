/*
 * Stand-in for the DLNA-cast library's DLNARendererService (the DLNA renderer device is not
 * rebuilt: nothing is announced on the network). It keeps the AVTransport control (c) and the
 * audio control (d) and binds the app's player to them through a.
 */
package com.android.cast.dlna.dmr;

import com.android.cast.dlna.dmr.service.h_2;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class DLNARendererService extends AndroidUpnpServiceImpl {
    public final h_2 c = new h_2();
    /** The audio control; typed Object until app.event.ControllerHolder exists. */
    public Object d;

    /** Makes the given player the one that media pushed to this renderer plays on. */
    public void a(Object player) {
        c.player = player;
    }
}
