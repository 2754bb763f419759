/*
 * Wraps another cling ActionCallback so the same action can be executed while its outcome is
 * optionally logged. The constructor borrows the delegate's ActionInvocation. success and failure
 * each log first when the logging flag is set, then always forward their unchanged arguments to
 * the delegate.
 */
package app.dlna;

import app.cache.DelegatingCallback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public final class LoggingActionCallback extends ActionCallback {

    public final ActionCallback delegate;
    public final boolean logging;

    public LoggingActionCallback(ActionCallback delegate, boolean logging) {
        // Reusing the delegate's invocation means executing this wrapper runs exactly the action
        // the delegate was built for, with the same inputs.
        super(delegate.getActionInvocation());
        this.delegate = delegate;
        this.logging = logging;
    }

    @Override
    public void success(ActionInvocation invocation) {
        if (logging) {
            String actionName = null;
            if (invocation != null)
                actionName = invocation.getAction() != null ? invocation.getAction().getName() : null;
            String outputs = null;
            if (invocation != null)
                outputs = invocation.getOutputMap() != null ? invocation.getOutputMap().toString() : null;
            String str = actionName + " [success] " + outputs;
            DelegatingCallback.logWarning(new DelegatingCallback(AppSettings2.tag, 0), str);
        }
        // Forwarding happens whether or not logging is on, so the delegate sees every success and
        // failure exactly once.
        delegate.success(invocation);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        if (logging) {
            String actionName = null;
            if (invocation != null)
                actionName = invocation.getAction() != null ? invocation.getAction().getName() : null;
            String str = actionName + " [failure] " + defaultMsg;
            DelegatingCallback.logError(new DelegatingCallback(AppSettings2.tag, 0), str);
        }
        delegate.failure(invocation, operation, defaultMsg);
    }
}
