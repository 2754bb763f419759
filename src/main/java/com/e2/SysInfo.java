/*
 * Shows CPU temperature, uptime and a local IPv4 address in views of a LivePlayActivity, finding
 * each view by its id name. start does one refresh, then launches a single SysTick thread, which
 * every two seconds posts a TickRun that calls tick on the UI thread. tick writes tv_cpu,
 * tv_uptime and tv_ip by walking the window's decor view tree. Errors are swallowed at each step,
 * so a missing view or an unreadable source leaves the old text or a placeholder.
 */
package com.e2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SysInfo {

    private static Handler handler = null;
    /**
     * Blink increments this on every toggle and displays the new value.
     */
    static int cnt = 0;
    private static boolean blinkStarted = false;
    private static View blinkView = null;

    /**
     * Becomes true once the polling thread is launched; nothing resets it.
     */
    private static boolean ticking = false;

    /**
     * The activity most recently passed to start; SysTick polls it until it finishes.
     */
    static volatile LivePlayActivity current = null;

    /**
     * Depth-first search from view. A matching TextView gets the text and its own children are
     * skipped, but sibling branches are still searched, so matching TextViews in separate branches
     * are all updated.
     */
    private static void setAllText(View view, int id, String s) {
        if (view == null) return;
        if (view.getId() == id && view instanceof TextView) {
            ((TextView) view).setText(s);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int n = vg.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = vg.getChildAt(i);
                setAllText(child, id, s);
            }
        }
    }

    private static void setAllVis(View view, int id, int visibility) {
        if (view == null) return;
        // Unlike setAllText, a match does not stop the descent, so matching views nested inside a
        // matching view also change.
        if (view.getId() == id) {
            view.setVisibility(visibility);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int n = vg.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = vg.getChildAt(i);
                setAllVis(child, id, visibility);
            }
        }
    }

    private static void setDeep(Activity act, String resName, String text) {
        try {
            Resources r = act.getResources();
            String pkg = act.getPackageName();
            // getIdentifier returns 0 when no id of that name exists.
            int id = r.getIdentifier(resName, "id", pkg);
            View root = act.getWindow().getDecorView();
            setAllText(root, id, text);
        } catch (Throwable t) {
        }
    }

    private static void setDeepVis(Activity act, String resName, int visibility) {
        try {
            Resources r = act.getResources();
            String pkg = act.getPackageName();
            int id = r.getIdentifier(resName, "id", pkg);
            View root = act.getWindow().getDecorView();
            setAllVis(root, id, visibility);
        } catch (Throwable t) {
        }
    }

    public static void start(LivePlayActivity act) {
        try {

            if (handler == null) handler = new Handler(Looper.getMainLooper());
            current = act;
            tick(act);


        } catch (Throwable e) { setDeep(act, "tv_cpu", "PF1"); return; }
        try {

            // Later calls stop here after their immediate refresh, so at most one SysTick runs;
            // it polls the latest activity.
            if (ticking) {
                return;
            }
            ticking = true;

            new SysTick(handler).start();

        } catch (Throwable e) { setDeep(act, "tv_cpu", "PF2"); }
    }

    public static void tick(LivePlayActivity act) {
        // Each part has its own try, so a failure in the CPU text does not skip uptime and IP.
        try { setDeep(act, "tv_cpu", getCpuText()); } catch (Throwable t) {}
        try {
            setDeep(act, "tv_uptime", getUptimeText());
            setDeep(act, "tv_ip", SysInfo.getLocalIp());
        } catch (Throwable t) {}
    }

    private static String getCpuText() {
        try {
            int temp = getTemp();
            return "CPU温度:" + temp + "°C";
        } catch (Throwable t) {
            return "CPU温度:--";
        }
    }

    /**
     * Reads up to 32 bytes of the thermal_zone0 sysfs file, which holds millidegrees; "45230"
     * gives 45 by integer division. An empty read (len is -1) or non-numeric text throws, and
     * getCpuText then shows "--".
     */
    private static int getTemp() throws IOException {
        FileInputStream fis = new FileInputStream("/sys/class/thermal/thermal_zone0/temp");
        byte[] buffer = new byte[32];
        int len = fis.read(buffer);
        fis.close();
        String value = new String(buffer, 0, len).trim();
        int tempMilliC = Integer.parseInt(value);
        return tempMilliC / 1000;
    }

    private static String getUptimeText() {
        try {
            // For example, 7500 s since boot gives 2 hours and (7500 % 3600) / 60 = 5 minutes, so
            // the text is "运行:2小时5分". Below one hour only the minutes appear.
            long sec = SystemClock.elapsedRealtime() / 1000;
            long hours = sec / 3600;
            long mins = (sec % 3600) / 60;
            StringBuilder sb = new StringBuilder();
            sb.append("运行:");
            if (hours >= 1) sb.append(hours).append("小时");
            sb.append(mins).append("分");
            return sb.toString();
        } catch (Throwable t) {
            return "运行:--";
        }
    }

    private static String getIpText() {
        try {
            String[] cmd = {"sh", "-c", "ip -f inet addr show eth0 | grep inet | head -1"};
            Process p = Runtime.getRuntime().exec(cmd);
            InputStream in = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = br.readLine();
            p.destroy();
            if (line != null) {
                String[] parts = line.split(" ");
                for (String x : parts) {
                    if (!x.contains("/")) continue;
                    if (!x.contains(".")) continue;
                    int idx = x.indexOf("/");
                    return x.substring(0, idx);
                }
            }
        } catch (Throwable t) {
        }
        return "--";
    }

    /**
     * Returns the first non-loopback IPv4 address on an interface that is up, in enumeration
     * order. Returns the empty string if none qualifies or an exception occurs.
     */
    public static String getLocalIp() {
        String hostIp = "";
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            if  (nis!=null) {
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = (NetworkInterface) nis.nextElement();
                    Enumeration<InetAddress> ias = ni.getInetAddresses();
                    while (ias.hasMoreElements()) {
                        ia = ias.nextElement();
                        if (ia instanceof Inet4Address) {
                            if (!ia.isLoopbackAddress() && ni.isUp()) {
                                return ia.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hostIp;
    }

}
