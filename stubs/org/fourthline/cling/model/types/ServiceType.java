/*
 * Stand-in for Cling's ServiceType (small UPnP control point written for this app): a service type
 * URN such as urn:schemas-upnp-org:service:AVTransport:1.
 */
package org.fourthline.cling.model.types;

public class ServiceType {
    public final String namespace;
    public final String type;
    public final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public ServiceType(String namespace, String type) {
        this(namespace, type, 1);
    }

    /** Parses "urn:<namespace>:service:<type>:<version>"; null when the text is not one. */
    public static ServiceType valueOf(String s) {
        String[] parts = s == null ? new String[0] : s.trim().split(":");
        if (parts.length < 5 || !parts[0].equals("urn") || !parts[2].equals("service")) {
            return null;
        }
        try {
            return new ServiceType(parts[1], parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    /** True when this type is the other one, at the same or a later version. */
    public boolean implementsVersion(ServiceType other) {
        return other != null && namespace.equals(other.namespace) && type.equals(other.type) && version >= other.version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
