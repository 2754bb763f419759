/*
 * Stand-in for Cling's LastChange InstanceID: the values changed for one instance.
 */
package org.fourthline.cling.support.lastchange;

import java.util.ArrayList;
import java.util.List;

public class InstanceID {
    private final String id;
    private final List<EventedValue> values = new ArrayList<>();

    public InstanceID(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<EventedValue> getValues() {
        return values;
    }
}
