/*
 * Stand-in for Cling's LastChangeAwareServiceManager: holds a local service, the parser of its
 * LastChange events and the implementation object, made once by createServiceInstance.
 */
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.meta.LocalService;

public abstract class LastChangeAwareServiceManager {
    private final LocalService service;
    private final LastChangeParser parser;
    private Object implementation;

    protected LastChangeAwareServiceManager(LocalService service, LastChangeParser parser) {
        this.service = service;
        this.parser = parser;
    }

    protected abstract Object createServiceInstance() throws Exception;

    public LocalService getService() {
        return service;
    }

    public LastChangeParser getParser() {
        return parser;
    }

    public synchronized Object getImplementation() throws Exception {
        if (implementation == null) {
            implementation = createServiceInstance();
        }
        return implementation;
    }
}
