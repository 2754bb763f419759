/*
 * GENA subscription to a renderer service's LastChange variable. Every callback reaches the
 * listener on the main thread; each LastChange document is parsed with the given parser and its
 * values are handed on one by one (SwitchTask kind 18).
 */
package app.dlna;

import android.os.Handler;
import android.os.Looper;

import app.live.ui.SwitchTask;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.lastchange.Event;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.InstanceID;
import org.fourthline.cling.support.lastchange.LastChangeParser;

/**
 * Each of the three lifecycle callbacks maps to one listener method: established to onDeviceFound,
 * failed to onConnectFailed and ended to onConnectLost. eventReceived reads the LastChange state
 * variable, parses it, and walks every instance ID and value in it. No listener call is made from
 * the calling thread: all of them go through the main-looper handler.
 */
public final class LastChangeSubscription extends SubscriptionCallback {
    public final LastChangeParser parser;
    public final AppContext listener;
    /**
     * Bound to the main looper, so whatever thread the control point calls back on, every post
     * runs on the main thread, in the order posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LastChangeSubscription(Service service, LastChangeParser parser, AppContext listener) {
        super(service);
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    protected void established(GENASubscription subscription) {
        handler.post(listener::onDeviceFound);
    }

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg) {
        handler.post(listener::onConnectFailed);
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
        handler.post(listener::onConnectLost);
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        String lastChange = subscription.getCurrentValues().get("LastChange");
        // A missing or empty LastChange holds nothing to parse, so the event is dropped without
        // any listener call.
        if (lastChange == null || lastChange.isEmpty()) return;
        Event event;
        try {
            event = parser.parse(lastChange);
        } catch (Exception e) {
            return;
        }
        for (InstanceID instance : event.getInstanceIDs()) {
            for (EventedValue value : instance.getValues()) {
                // One post per value, in document order: two instances with three values each give
                // six SwitchTasks.
                handler.post(new SwitchTask(this, subscription, value, 18));
            }
        }
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
    }
}
