/*
 * Issues a cling AVTransport Play action at speed "1" and routes its result to a controller. A
 * failure passes the device handle and a message to the controller's reportFailure. A success runs
 * a task built from the device handle on the main thread.
 */
package app.dlna;

import android.os.Looper;

import androidx.lifecycle.KindTask;

import app.event.ControllerHolder;

import collect.Check;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Play;

import cast.DeviceHandle;

public final class PlayCallback extends Play {
    public final ControllerHolder controller;
    public final DeviceHandle device;

    public PlayCallback(ControllerHolder controller, DeviceHandle device, Service service) {
        super(service, "1");
        this.controller = controller;
        this.device = device;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // cling may supply no message; "Error" ensures reportFailure always receives non-null
        // text.
        if (defaultMsg == null) {
            defaultMsg = "Error";
        }
        controller.reportFailure(device, defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        ControllerHolder controllerHolder = controller;
        DeviceHandle deviceHandle = device;
        KindTask task = new KindTask(deviceHandle, 15);
        // Off the main looper the task is posted through the controller's handler; on it the task
        // runs immediately, so the task only ever executes on the main thread.
        if (!Check.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            controllerHolder.handler.post(task);
        } else {
            task.run();
        }
    }
}
