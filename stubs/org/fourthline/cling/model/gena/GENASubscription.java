/*
 * Stand-in for Cling's GENASubscription: an event subscription on a remote service, with the id
 * the device gave it and the state variables of the latest event (name to text value).
 */
package org.fourthline.cling.model.gena;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fourthline.cling.model.meta.Service;

public class GENASubscription {
    private final Service service;
    public String subscriptionId;
    public final Map<String, String> currentValues = new LinkedHashMap<>();

    public GENASubscription(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Map<String, String> getCurrentValues() {
        return currentValues;
    }
}
