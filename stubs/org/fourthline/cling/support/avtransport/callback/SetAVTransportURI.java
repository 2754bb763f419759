/*
 * Stand-in for Cling's SetAVTransportURI callback: the AVTransport SetAVTransportURI action with
 * a URI and its DIDL-Lite metadata, for instance 0. Success does nothing by default; subclasses
 * report failures.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {
    protected SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service.getAction("SetAVTransportURI")));
        ActionInvocation invocation = getActionInvocation();
        invocation.setInput("InstanceID", "0");
        invocation.setInput("CurrentURI", uri);
        invocation.setInput("CurrentURIMetaData", metadata == null ? "" : metadata);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
