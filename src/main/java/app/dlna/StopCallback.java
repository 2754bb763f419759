/*
 * Issues a cling AVTransport Stop action and routes its result to a controller. A failure hands
 * the TypedHolder and a message to reportFailure. A success runs a task built from that holder on
 * the main thread.
 */
package app.dlna;

import android.os.Looper;

import androidx.lifecycle.KindTask;

import app.event.ControllerHolder;
import app.media.loader.TypedHolder;

import collect.Check;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

public final class StopCallback extends Stop {
    public final ControllerHolder controller;
    public final TypedHolder target;

    public StopCallback(ControllerHolder controller, TypedHolder target, Service service) {
        super(service);
        this.controller = controller;
        this.target = target;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // Substituting "Error" for a null message keeps reportFailure's text argument non-null.
        if (defaultMsg == null) {
            defaultMsg = "Error";
        }
        controller.reportFailure(target, defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        ControllerHolder controllerHolder = controller;
        TypedHolder typedHolder = target;
        KindTask task = new KindTask(typedHolder, 15);
        // Posts through the controller's handler when called off the main looper and runs inline
        // when already on it, so the task only runs on the main thread.
        if (!Check.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            controllerHolder.handler.post(task);
        } else {
            task.run();
        }
    }
}
