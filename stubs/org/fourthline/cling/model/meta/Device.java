/*
 * Stand-in for Cling's Device: a device read from its description, with its type, identity,
 * details and services. Two devices are equal when their UDNs are.
 */
package org.fourthline.cling.model.meta;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.types.ServiceType;

public class Device {
    private final DeviceIdentity identity;
    private final String deviceType;
    private final DeviceDetails details;
    private final List<Service> services;

    public Device(DeviceIdentity identity, String deviceType, DeviceDetails details, List<Service> services) {
        this.identity = identity;
        this.deviceType = deviceType;
        this.details = details;
        this.services = new ArrayList<>(services);
        for (Service service : this.services) {
            service.device = this;
        }
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    /** The device type URN, e.g. urn:schemas-upnp-org:device:MediaRenderer:1. */
    public String getType() {
        return deviceType;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public List<Service> getServices() {
        return services;
    }

    /** The first service of the given type (or a later version of it); null if there is none. */
    public Service findService(ServiceType type) {
        for (Service service : services) {
            if (service.getServiceType() != null && service.getServiceType().implementsVersion(type)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device) o).identity.getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }

    @Override
    public String toString() {
        return details.getFriendlyName() + " (" + identity.getUdn() + ")";
    }
}
