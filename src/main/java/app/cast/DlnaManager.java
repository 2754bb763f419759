/*
 * The app's link to the DLNA cast service: connection binds it and then follows its registry,
 * passing media renderers (devices with an AVTransport service) to the registered listeners on the
 * main thread; the service types name what DlnaRenderer subscribes to. activeDevice is the
 * renderer being cast to, cleared when it is released.
 */
package app.cast;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared instance that becomes a registry listener once the static connection binds.
 * Every renderer the registry already knows or later finds is posted to the main handler and
 * handed to each registered CastDeviceListener. Listeners that register after binding get the
 * known renderers replayed to them alone. activeDevice is static state that callers set and clear,
 * apart from the listener list.
 */
public final class DlnaManager implements RegistryListener {
    public static final ServiceType avTransportType = new UDAServiceType("AVTransport");
    public static final ServiceType renderingControlType = new UDAServiceType("RenderingControl");
    public static final ServiceType extraServiceType = new UDAServiceType("ConnectionManager");

    /**
     * The static connection wires only this instance to the registry, so listeners must register
     * on it to hear of renderers.
     */
    public static final DlnaManager instance = new DlnaManager();

    public static Device activeDevice;

    public static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AndroidUpnpService service = (AndroidUpnpService) binder;
            instance.upnpService = service;
            Registry registry = service.getRegistry();
            // Devices the registry found before this listener was added would otherwise never be
            // reported, so they are replayed through the same AVTransport filter as new arrivals.
            registry.addListener(instance);
            for (Device device : registry.getDevices()) {
                instance.remoteDeviceAdded(registry, device);
            }
            // Asks the network for devices; renderers that answer arrive later through
            // remoteDeviceAdded.
            service.getControlPoint().search();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the service gone, later registrations skip the replay until the service binds
            // again.
            instance.upnpService = null;
        }
    };

    /**
     * Copy-on-write lets the posted loops iterate while listeners are added from other threads.
     */
    public final CopyOnWriteArrayList<CastDeviceListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile AndroidUpnpService upnpService;

    public void registerDeviceListener(CastDeviceListener listener) {
        // addIfAbsent stops a listener registered twice from being told of each event twice.
        listeners.addIfAbsent(listener);
        AndroidUpnpService service = upnpService;
        if (service != null) {
            for (Device device : service.getRegistry().getDevices()) {
                if (device.findService(avTransportType) != null) {
                    // The replay goes only to the new listener, so earlier listeners are not told
                    // of these devices again.
                    handler.post(() -> listener.onDeviceAdded(device));
                }
            }
        }
    }

    public static void setActiveDevice(Device device) {
        activeDevice = device;
    }

    public static void releaseDevice(Device device) {
        // equals is called on the argument, so a null device throws; releasing any device other
        // than the active one leaves activeDevice as it is.
        if (device.equals(activeDevice)) {
            activeDevice = null;
        }
    }

    @Override
    public void remoteDeviceAdded(Registry registry, Device device) {
        if (device.findService(avTransportType) == null) return;
        handler.post(() -> {
            for (CastDeviceListener listener : listeners) {
                listener.onDeviceAdded(device);
            }
        });
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, Device device) {
        // Unlike additions, removals skip the AVTransport check, so listeners can be told of
        // devices they were never given.
        handler.post(() -> {
            for (CastDeviceListener listener : listeners) {
                listener.onDeviceRemoved(device);
            }
        });
    }
}
