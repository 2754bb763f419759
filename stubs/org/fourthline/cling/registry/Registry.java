/*
 * Stand-in for Cling's Registry: the devices the control point has found, keyed by UDN, and the
 * listeners told when one is added or removed.
 */
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.UDN;

public class Registry {
    private final LinkedHashMap<UDN, Device> devices = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public synchronized Device getDevice(UDN udn) {
        return devices.get(udn);
    }

    public void addDevice(Device device) {
        synchronized (this) {
            if (devices.put(device.getIdentity().getUdn(), device) != null) {
                return;
            }
        }
        // Listeners run here on the caller's thread, after the lock is released; Cling hands each
        // notification to its registry listener executor instead.
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public void removeDevice(Device device) {
        synchronized (this) {
            if (devices.remove(device.getIdentity().getUdn()) == null) {
                return;
            }
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, device);
        }
    }

    public void removeAllRemoteDevices() {
        for (Device device : getDevices()) {
            removeDevice(device);
        }
    }
}
