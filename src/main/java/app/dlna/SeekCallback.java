/*
 * Issues a cling AVTransport Seek action to a position string and routes its outcome to a
 * controller. A failure passes the ImageLoadRequest and a message to reportFailure. A success runs
 * a task built from that request on the main thread.
 */
package app.dlna;

import android.os.Looper;

import androidx.lifecycle.KindTask;

import app.event.ControllerHolder;
import app.live.ui.ImageLoadRequest;

import collect.Check;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Seek;

public final class SeekCallback extends Seek {
    public final ControllerHolder controller;
    public final ImageLoadRequest target;

    public SeekCallback(ControllerHolder controller, ImageLoadRequest target, Service service, String position) {
        super(service, position);
        this.controller = controller;
        this.target = target;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // Replacing a null message with "Error" keeps the text passed to reportFailure non-null.
        if (defaultMsg == null) {
            defaultMsg = "Error";
        }
        controller.reportFailure(target, defaultMsg);
    }

    @Override
    public void success(ActionInvocation invocation) {
        ControllerHolder controllerHolder = controller;
        ImageLoadRequest imageLoadRequest = target;
        KindTask task = new KindTask(imageLoadRequest, 15);
        // When this callback fires on another thread, the task is posted to the controller's
        // handler; on the main looper it runs at once, so ordering with other main-thread work is
        // kept.
        if (!Check.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            controllerHolder.handler.post(task);
        } else {
            task.run();
        }
    }
}
