/*
 * Maps the device's current connection to one of three fixed labels (Wi-Fi, mobile data, unknown).
 * It queries ConnectivityManager and picks its query by API level.
 */
package app.live.ui;

import android.content.Context;

/**
 * 网络类型名称工具。
 */
public final class NetworkTypes extends ImmersiveDialog {

    /** 获取当前网络类型名称（无线网络/移动数据/未知网络） */
    public static String getNetworkName(Context context) {
        android.net.ConnectivityManager cm = 
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager service yields the unknown label rather than an exception.
        if (cm == null) return "未知网络";
        
        // API 23 and later read the active network's capabilities. A null capabilities object, for
        // example when nothing is connected, gives the unknown label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            android.net.Network network = cm.getActiveNetwork();
            android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) return "未知网络";
            // Wi-Fi is tested before cellular, so a network that reports both transports is
            // labelled Wi-Fi.
            if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) return "无线网络";
            if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) return "移动数据";
            return "未知网络";
        } else {
            // Older releases fall back to the deprecated NetworkInfo type. Any type other than
            // WIFI or MOBILE, such as Ethernet, gives the unknown label.
            @SuppressWarnings("deprecation")
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return "未知网络";
            if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) return "无线网络";
            if (info.getType() == android.net.ConnectivityManager.TYPE_MOBILE) return "移动数据";
            return "未知网络";
        }
    }

    protected NetworkTypes() {
        super(null);
    }

}
