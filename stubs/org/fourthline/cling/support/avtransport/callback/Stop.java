/*
 * Stand-in for Cling's Stop callback: the AVTransport Stop action, for instance 0.
 * Success does nothing by default; subclasses report failures.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {
    protected Stop(Service service) {
        super(new ActionInvocation(service.getAction("Stop")));
        ActionInvocation invocation = getActionInvocation();
        invocation.setInput("InstanceID", "0");
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
