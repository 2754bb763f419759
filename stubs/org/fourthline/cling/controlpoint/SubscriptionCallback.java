/*
 * Stand-in for Cling's SubscriptionCallback (small UPnP control point written for this app):
 * subscribes to a service's events with a GENA SUBSCRIBE whose callback URL points at a small
 * HTTP receiver in this process. Each NOTIFY the device sends there updates the subscription's
 * current values and is reported through eventReceived.
 */
package org.fourthline.cling.controlpoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback implements Runnable {
    private static final Map<String, SubscriptionCallback> active = new ConcurrentHashMap<>();
    private static ServerSocket receiver;

    protected final Service service;
    protected final int requestedDurationSeconds;
    protected GENASubscription subscription;
    protected ControlPoint controlPoint;

    protected SubscriptionCallback(Service service) {
        this(service, 1800);
    }

    protected SubscriptionCallback(Service service, int requestedDurationSeconds) {
        this.service = service;
        this.requestedDurationSeconds = requestedDurationSeconds;
    }

    public Service getService() {
        return service;
    }

    public GENASubscription getSubscription() {
        return subscription;
    }

    public void setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    /**
     * This stub never calls eventsMissed, because it keeps no event sequence numbers; Cling calls
     * it when it sees a gap in those numbers.
     */
    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);

    /**
     * Unlike Cling, which throws IllegalStateException when no ControlPoint is set, this stub
     * ignores controlPoint and subscribes straight from the calling thread. It also sends a single
     * SUBSCRIBE and has no renewal code, whereas Cling renews an established subscription before
     * it expires.
     */
    @Override
    public void run() {
        subscription = new GENASubscription(service);
        if (service == null || service.getEventSubscriptionURL() == null) {
            failed(subscription, null, null, "Service has no event URL");
            return;
        }
        try {
            URL url = service.getEventSubscriptionURL();
            int port = startReceiver();
            String localHost;
            try (DatagramSocket probe = new DatagramSocket()) {
                probe.connect(new InetSocketAddress(url.getHost(), url.getPort() > 0 ? url.getPort() : 80));
                localHost = probe.getLocalAddress().getHostAddress();
            }
            String path = "/event/" + Integer.toHexString(System.identityHashCode(this));
            Map<String, String> answer = request(url, "SUBSCRIBE",
                    "CALLBACK: <http://" + localHost + ":" + port + path + ">\r\nNT: upnp:event\r\nTIMEOUT: Second-"
                            + requestedDurationSeconds + "\r\n");
            int code = Integer.parseInt(answer.get(":code"));
            String sid = answer.get("SID");
            UpnpResponse response = new UpnpResponse(code, answer.get(":message"));
            if (code != 200 || sid == null) {
                failed(subscription, response, null, "Subscription failed: " + response);
                return;
            }
            subscription.subscriptionId = sid;
            active.put(sid, this);
            established(subscription);
        } catch (Exception e) {
            failed(subscription, null, e, "Subscription failed: " + e.getMessage());
        }
    }

    /** Cancels the subscription at the device and reports it ended. */
    public void end() {
        if (subscription == null || subscription.subscriptionId == null) {
            return;
        }
        active.remove(subscription.subscriptionId);
        UpnpResponse response = null;
        try {
            Map<String, String> answer = request(service.getEventSubscriptionURL(), "UNSUBSCRIBE",
                    "SID: " + subscription.subscriptionId + "\r\n");
            response = new UpnpResponse(Integer.parseInt(answer.get(":code")), answer.get(":message"));
        } catch (Exception ignored) {
        }
        ended(subscription, null, response);
    }

    /**
     * Sends a body-less GENA request (HttpURLConnection does not allow these methods) and returns
     * the answer's headers, upper-cased, with ":code" and ":message" from the status line.
     */
    private static Map<String, String> request(URL url, String method, String headers) throws java.io.IOException {
        int port = url.getPort() > 0 ? url.getPort() : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.getHost(), port), 8000);
            socket.setSoTimeout(8000);
            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            OutputStream out = socket.getOutputStream();
            out.write((method + " " + path + " HTTP/1.1\r\nHOST: " + url.getHost() + ":" + port + "\r\n" + headers
                    + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            Map<String, String> answer = new java.util.HashMap<>();
            String[] status = String.valueOf(in.readLine()).split(" ", 3);
            answer.put(":code", status.length > 1 ? status[1] : "0");
            answer.put(":message", status.length > 2 ? status[2] : "");
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    answer.put(line.substring(0, colon).trim().toUpperCase(java.util.Locale.US), line.substring(colon + 1).trim());
                }
            }
            return answer;
        }
    }

    private static synchronized int startReceiver() throws java.io.IOException {
        if (receiver == null) {
            receiver = new ServerSocket(0);
            Thread thread = new Thread(() -> {
                while (true) {
                    try (Socket socket = receiver.accept()) {
                        handleNotify(socket);
                    } catch (Exception ignored) {
                    }
                }
            }, "GenaReceiver");
            thread.setDaemon(true);
            thread.start();
        }
        return receiver.getLocalPort();
    }

    private static void handleNotify(Socket socket) throws java.io.IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line;
        String sid = null;
        int length = 0;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("SID")) {
                    sid = value;
                } else if (name.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                }
            }
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        OutputStream out = socket.getOutputStream();
        out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        // A NOTIFY with a missing or unknown SID has already been answered 200 OK here; Cling
        // answers such a request with 412 Precondition Failed.
        SubscriptionCallback callback = sid == null ? null : active.get(sid);
        if (callback == null) {
            return;
        }
        Matcher property = Pattern.compile("<(?:\\w+:)?property>\\s*<(\\w+)[^>]*>(.*?)</\\1>", Pattern.DOTALL)
                .matcher(new String(body, 0, read));
        while (property.find()) {
            callback.subscription.currentValues.put(property.group(1), ActionCallback.unescape(property.group(2)));
        }
        callback.eventReceived(callback.subscription);
    }
}
