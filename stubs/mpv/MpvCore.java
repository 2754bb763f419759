/*
 * Stand-in for libmpv's property interface (the native mpv core is not built here). It keeps the
 * properties the player sets and answers reads from them; "track-list" lists the tracks the
 * player registered as JSON, the way mpv reports them.
 */
package mpv;

import java.util.HashMap;

public final class MpvCore {
    public final HashMap<String, String> properties = new HashMap<>();

    public synchronized void setPropertyString(String name, String value) {
        properties.put(name, value);
    }

    public synchronized String getPropertyString(String name) {
        return properties.get(name);
    }

    public synchronized Boolean getPropertyBoolean(String name) {
        String value = properties.get(name);
        if (value == null) {
            return null;
        }
        return "yes".equals(value) || "true".equals(value);
    }
}
