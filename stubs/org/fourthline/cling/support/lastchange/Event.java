/*
 * Stand-in for Cling's LastChange Event: the instances a LastChange document reports on.
 */
package org.fourthline.cling.support.lastchange;

import java.util.ArrayList;
import java.util.List;

public class Event {
    private final List<InstanceID> instanceIDs = new ArrayList<>();

    public List<InstanceID> getInstanceIDs() {
        return instanceIDs;
    }
}
