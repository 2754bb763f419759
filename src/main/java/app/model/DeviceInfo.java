/*
 * Holds a display name and a URL together with the cling Device they belong to.
 */
package app.model;

import org.fourthline.cling.model.meta.Device;

public final class DeviceInfo {
    public String name;
    public String url;
    public Device device;
}
