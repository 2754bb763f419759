/*
 * Stand-in for Cling's Seek callback: the AVTransport Seek action to a relative time
 * (H+:MM:SS), for instance 0. Success does nothing by default; subclasses report failures.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {
    protected Seek(Service service, String relativeTimeTarget) {
        super(new ActionInvocation(service.getAction("Seek")));
        ActionInvocation invocation = getActionInvocation();
        invocation.setInput("InstanceID", "0");
        invocation.setInput("Unit", "REL_TIME");
        invocation.setInput("Target", relativeTimeTarget);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
