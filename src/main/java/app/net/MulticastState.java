/*
 * The process-wide WiFi multicast lock shared by the players that receive multicast (RTP/UDP)
 * streams: refCount counts its holders, and lock guards the count and the release.
 */
package app.net;

import android.net.wifi.WifiManager;

public final class MulticastState {
    public static final Object lock = new Object();
    public static int refCount;
    public static WifiManager.MulticastLock multicastLock;
}
