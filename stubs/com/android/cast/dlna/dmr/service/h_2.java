/*
 * Stand-in for the DLNA-cast library's AVTransport control of the renderer service: holds the
 * player that pushed media is played on.
 */
package com.android.cast.dlna.dmr.service;

public class h_2 {
    public Object player;
}
