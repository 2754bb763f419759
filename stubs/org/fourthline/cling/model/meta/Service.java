/*
 * Stand-in for Cling's Service: one service of a device, with the absolute URLs its control
 * (SOAP) and event (GENA) requests go to.
 */
package org.fourthline.cling.model.meta;

import java.net.URL;

import org.fourthline.cling.model.types.ServiceType;

public class Service {
    private final ServiceType serviceType;
    private final String serviceId;
    private final URL controlURL;
    private final URL eventSubscriptionURL;
    Device device;

    public Service(ServiceType serviceType, String serviceId, URL controlURL, URL eventSubscriptionURL) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
        this.controlURL = controlURL;
        this.eventSubscriptionURL = eventSubscriptionURL;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public URL getControlURL() {
        return controlURL;
    }

    public URL getEventSubscriptionURL() {
        return eventSubscriptionURL;
    }

    public Device getDevice() {
        return device;
    }

    public Action getAction(String name) {
        return new Action(name, this);
    }
}
