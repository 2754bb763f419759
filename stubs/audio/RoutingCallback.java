/*
 * Stand-in for media3's audio-capabilities receiver as the routing listener reaches it: told the
 * device an audio track is now routed to.
 */
package audio;

import android.media.AudioDeviceInfo;

public interface RoutingCallback {
    void onRoutedDeviceChanged(AudioDeviceInfo device);
}
