/*
 * Listener of a LastChangeSubscription, called on the main thread: the subscription was set up,
 * could not be set up, or ended, and each evented value with the subscription id.
 */
package app.dlna;

import org.fourthline.cling.support.lastchange.EventedValue;

public interface AppContext {
    void onDeviceFound();

    void onConnectFailed();

    void onConnectLost();

    void onEventReceived(String subscriptionId, EventedValue value);
}
