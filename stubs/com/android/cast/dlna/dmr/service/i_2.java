/*
 * Stand-in for the DLNA-cast library's AVTransport service implementation: serves the renderer's
 * AVTransport through the given control.
 */
package com.android.cast.dlna.dmr.service;

public class i_2 {
    public final h_2 control;

    public i_2(h_2 control) {
        this.control = control;
    }
}
