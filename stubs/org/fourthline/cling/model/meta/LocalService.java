/*
 * Stand-in for Cling's LocalService: a service this app itself offers (as a renderer), which has
 * no remote URLs.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public class LocalService extends Service {
    public LocalService(ServiceType serviceType, String serviceId) {
        super(serviceType, serviceId, null, null);
    }
}
