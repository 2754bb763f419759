/*
 * Stand-in for Cling's ControlPoint (small UPnP control point written for this app). search sends
 * an SSDP M-SEARCH to the multicast group, fetches the description of every device that answers
 * and adds it to the registry; execute runs actions and subscriptions on a worker pool.
 */
package org.fourthline.cling.controlpoint;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Finds UPnP devices by sending one SSDP M-SEARCH from a new multicast socket. It gathers each
 * distinct LOCATION from the answers until MX + 1 seconds pass or a receive times out, and fetches
 * each description on the shared cached thread pool. Each description that can be read becomes a
 * Device holding the services of it and of its embedded devices, and is added to the registry.
 * Action and subscription callbacks run on the same pool.
 */
public class ControlPoint {
    public static final String SSDP_ADDRESS = "239.255.255.250";
    public static final int SSDP_PORT = 1900;

    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Returns nothing, unlike Cling's execute for an ActionCallback, which hands back a Future.
     */
    public void execute(ActionCallback callback) {
        callback.setControlPoint(this);
        executor.execute(callback);
    }

    public void execute(SubscriptionCallback callback) {
        callback.setControlPoint(this);
        executor.execute(callback);
    }

    public void search() {
        search("ssdp:all", 3);
    }

    public void search(int mxSeconds) {
        search("ssdp:all", mxSeconds);
    }

    /** Searches for the given target (ssdp:all or a type URN) and waits mx + 1 s for answers. */
    public void search(String searchTarget, int mxSeconds) {
        executor.execute(() -> {
            HashSet<String> locations = new HashSet<>();
            try (MulticastSocket socket = new MulticastSocket()) {
                String request = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_ADDRESS + ":" + SSDP_PORT
                        + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + mxSeconds + "\r\nST: " + searchTarget + "\r\n\r\n";
                byte[] data = request.getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(SSDP_ADDRESS), SSDP_PORT));
                long end = System.currentTimeMillis() + (mxSeconds + 1) * 1000L;
                byte[] buffer = new byte[4096];
                while (System.currentTimeMillis() < end) {
                    socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
                    for (String line : answer.split("\r\n")) {
                        if (line.toUpperCase(Locale.US).startsWith("LOCATION:")) {
                            String location = line.substring(9).trim();
                            if (locations.add(location)) {
                                executor.execute(() -> readDevice(location));
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    /** Fetches and reads one device description; a device that cannot be read is skipped. */
    public void readDevice(String location) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            String xml = ActionCallback.readAll(conn.getInputStream());
            conn.disconnect();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            Element root = doc.getDocumentElement();
            String base = text(root, "URLBase");
            URL baseUrl = new URL(base.isEmpty() ? location : base);
            Element deviceElement = child(root, "device");
            List<Service> services = new ArrayList<>();
            collectServices(deviceElement, baseUrl, services);
            Device device = new Device(new DeviceIdentity(UDN.valueOf(text(deviceElement, "UDN")), new URL(location)),
                    text(deviceElement, "deviceType"),
                    new DeviceDetails(text(deviceElement, "friendlyName"), text(deviceElement, "manufacturer"),
                            text(deviceElement, "modelName")),
                    services);
            registry.addDevice(device);
        } catch (Exception ignored) {
        }
    }

    /** Adds the services of a device and of the devices embedded in it. */
    private static void collectServices(Element device, URL base, List<Service> services) throws Exception {
        Element serviceList = child(device, "serviceList");
        if (serviceList != null) {
            for (Node n = serviceList.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && localName(n).equals("service")) {
                    Element s = (Element) n;
                    services.add(new Service(ServiceType.valueOf(text(s, "serviceType")), text(s, "serviceId"),
                            new URL(base, text(s, "controlURL")), new URL(base, text(s, "eventSubURL"))));
                }
            }
        }
        Element deviceList = child(device, "deviceList");
        if (deviceList != null) {
            for (Node n = deviceList.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && localName(n).equals("device")) {
                    collectServices((Element) n, base, services);
                }
            }
        }
    }

    private static String localName(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName(n).equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
