/*
 * Stand-in for Cling's Play callback: the AVTransport Play action at the given speed, for instance 0.
 * Success does nothing by default; subclasses report failures.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {
    protected Play(Service service, String speed) {
        super(new ActionInvocation(service.getAction("Play")));
        ActionInvocation invocation = getActionInvocation();
        invocation.setInput("InstanceID", "0");
        invocation.setInput("Speed", speed);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
