/*
 * Sends a cling SetAVTransportURI action with a media URI and its metadata, then reports the
 * outcome to a controller. A failure gives the ConnectCallback listener and a message to
 * reportFailure. A success runs a task built from that listener on the main thread.
 */
package app.dlna;

import android.os.Looper;

import androidx.lifecycle.KindTask;

import app.event.ControllerHolder;

import cast.ConnectCallback;

import collect.Check;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

public final class SetUriCallback extends SetAVTransportURI {
    public final ControllerHolder controller;
    public final ConnectCallback listener;

    /**
     * The URI and metadata strings go to the cling superclass unchanged, with the service first,
     * so this class only adds result routing.
     */
    public SetUriCallback(String currentURI, String currentURIMetaData, ControllerHolder controller, ConnectCallback listener, Service service) {
        super(service, currentURI, currentURIMetaData);
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // A null message from cling becomes "Error" so the failure report always has text.
        if (defaultMsg == null) {
            defaultMsg = "Error";
        }
        controller.reportFailure(listener, defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        ControllerHolder controllerHolder = controller;
        ConnectCallback connectCallback = listener;
        KindTask task = new KindTask(connectCallback, 15);
        // The main-thread check decides between posting through the controller's handler and
        // running directly. Either way the task runs on the main thread.
        if (!Check.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            controllerHolder.handler.post(task);
        } else {
            task.run();
        }
    }
}
