/*
 * Stand-in for the DLNA-cast library's DLNACastService: the control-point service that casting
 * binds; once created it searches the network for media renderers.
 */
package com.android.cast.dlna.dmc;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class DLNACastService extends AndroidUpnpServiceImpl {
    @Override
    public void onCreate() {
        super.onCreate();
        controlPoint.search("urn:schemas-upnp-org:device:MediaRenderer:1", 3);
    }
}
