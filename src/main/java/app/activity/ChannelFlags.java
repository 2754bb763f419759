/*
 * State of the local play server: the port and base address that DecoderFactory serves on, the
 * key that names the channel being played in script URLs, and, per server instance, a
 * media-compat flag and an m3u8 playlist left pending for a script-ts or ts-js route together
 * with the runner that produced it. Also reads the device's IPv4 address.
 */
package app.activity;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.runtime.ZalreVexRunner;

import com.e2.SysInfo;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class ChannelFlags {
    public static int port;
    public static String serverAddress;

    public boolean flag;
    public boolean hasPendingM3u8;
    public String pendingM3u8;
    public ZalreVexRunner pendingRunner;

    public static String currentChannelKey(LivePlayActivity activity) {
        return activity.currentItem.getItemKey();
    }

    /**
     * The Wi-Fi address in dotted form, else the first non-loopback IPv4 address of an interface
     * that is up; "0.0.0.0" when there is neither.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
        }
        String local = SysInfo.getLocalIp();
        return local.isEmpty() ? "0.0.0.0" : local;
    }
}
