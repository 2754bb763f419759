/*
 * Stand-in for media3's NetworkTypeObserver (renamed app.resource.NetworkMonitor in this tree):
 * keeps the current network type code (0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 cellular
 * unknown, 7 Ethernet, 8 other, 9 5G SA, 10 5G NSA) and tells its listeners when it changes.
 */
package app.resource;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class NetworkMonitor {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final CopyOnWriteArrayList<ValueConsumer> listeners = new CopyOnWriteArrayList<>();
    public int networkType;

    public void updateNetworkType(int type) {
        if (type == networkType) {
            return;
        }
        networkType = type;
        for (ValueConsumer listener : listeners) {
            listener.accept(type);
        }
    }
}
