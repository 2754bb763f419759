/*
 * Stand-in for the DLNA-cast library's RenderingControl (audio) service implementation: serves
 * the renderer's volume and mute through the given control.
 */
package com.android.cast.dlna.dmr.service;

public class j_2 {
    public final Object control;

    public j_2(Object control) {
        this.control = control;
    }
}
