/*
 * Told on the main thread when a media renderer appears on the network or goes away.
 */
package app.cast;

import org.fourthline.cling.model.meta.Device;

public interface CastDeviceListener {
    void onDeviceAdded(Device device);

    void onDeviceRemoved(Device device);
}
