/*
 * Stand-in for Cling's EventedValue: one state variable of a LastChange event, as its name and
 * text value (e.g. TransportState = PLAYING).
 */
package org.fourthline.cling.support.lastchange;

public class EventedValue {
    private final String name;
    private final String value;

    public EventedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
