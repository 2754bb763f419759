/*
 * Stand-in for the DLNA-cast library's AVTransport control of the renderer service: holds the
 * player that pushed media is played on, the URI and DIDL metadata last set, and the transport
 * state.
 */
package com.android.cast.dlna.dmr.service;

public class h_2 {
    public Object player;
    public volatile String uri = "";
    public volatile String metadata = "";
    public volatile String state = "NO_MEDIA_PRESENT";
}
