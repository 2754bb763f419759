/*
 * Stand-in for media3's routing-change listener of an audio track (API 24+): when the track is
 * routed to another device, the holder's RoutingCallback (its secondary slot) is told the device.
 */
package audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import app.media.loader.TypedHolder;

public final class RoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final TypedHolder holder;

    public RoutingListener(TypedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRoutingChanged(AudioRouting router) {
        AudioDeviceInfo device = router.getRoutedDevice();
        if (device != null) {
            ((RoutingCallback) holder.secondary).onRoutedDeviceChanged(device);
        }
    }
}
