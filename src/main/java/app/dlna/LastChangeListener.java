/*
 * Logs the LastChange events of a renderer's secondary services: kind 1 the rendering control
 * (volume, mute), kind 2 the extra AVTransport-style service.
 */
package app.dlna;

import android.util.Log;

import org.fourthline.cling.support.lastchange.EventedValue;

public final class LastChangeListener implements AppContext {
    public final int kind;

    public LastChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDeviceFound() {
        Log.d("DLNA", "subscribed " + kind);
    }

    @Override
    public void onConnectFailed() {
        Log.d("DLNA", "subscription failed " + kind);
    }

    @Override
    public void onConnectLost() {
        Log.d("DLNA", "subscription ended " + kind);
    }

    @Override
    public void onEventReceived(String subscriptionId, EventedValue value) {
        Log.d("DLNA", kind + " " + subscriptionId + " " + value);
    }
}
