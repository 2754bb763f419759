/*
 * Runs the DLNA casting paths end to end under Robolectric over real localhost sockets. The
 * renderer test binds DLNARendererService to LivePlayActivity and drives it with SOAP AVTransport
 * calls. The proxy test checks that the app's cast proxy forwards encoded headers and the Range
 * header to an origin server. The dialog tests start a fake renderer HttpServer, open CastDialog
 * on the live screen, have its control point read the renderer's description, and click the listed
 * device.
 */
package app.dlna;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.DecoderFactory;
import app.live.adapter.TextViewHolder;
import app.cast.DlnaManager;
import app.live.ui.CastDialog;
import app.log.DebugState;
import app.runtime.ToastUtils;
import com.android.cast.dlna.dmc.DLNACastService;
import com.sun.net.httpserver.HttpServer;
import com.android.cast.dlna.dmr.DLNARendererService;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.item.Item;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    /**
     * The service type is used both in the SOAPACTION header and as the namespace of the action
     * element.
     */
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";


    /**
     * Posts one AVTransport action for instance 0 to the control URL and returns the status code
     * and body joined by a space. args is inserted as raw XML, so any markup inside a value must
     * already be escaped.
     */
    private static String soap(int port, String action, String args) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/AVTransport/control").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        conn.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                    + " xmlns:u=\"" + AVT + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a failed action fails the test with an
        // IOException rather than returning a non-200 string.
        return conn.getResponseCode() + " " + new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aPhonePushPlaysOnTheLiveScreenWithTheTitleOfItsDidl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take a free port, which is read back from service.server once the
        // service is bound.
        DLNARendererService.port = 0;
        Intent intent = new Intent(app, DLNARendererService.class);
        DLNARendererService service = Robolectric.buildService(DLNARendererService.class, intent).create().get();
        // Robolectric hands the binder to a bindService call only if it is registered for this
        // intent first.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DLNARendererService.class), service.onBind(intent));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // Waits until the activity holds the bound service, so no SOAP call is sent before the
        // screen is connected.
        await(() -> live.rendererService == service);
        int port = service.server.getListeningPort();

        String url = "http://127.0.0.1:9/phone.mp4";
        String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>Phone clip</dc:title><res>" + url + "</res></item></DIDL-Lite>";
        // The DIDL travels as text inside CurrentURIMetaData, so its markup is escaped, with &
        // first so the entities added afterwards are not escaped twice.
        String meta = didl.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        assertTrue(soap(port, "SetAVTransportURI", "<CurrentURI>" + url + "</CurrentURI><CurrentURIMetaData>" + meta + "</CurrentURIMetaData>")
                .startsWith("200 "));
        assertTrue(soap(port, "Play", "<Speed>1</Speed>").contains("PlayResponse"));
        // The video view switches some time after the Play response, so the test waits for the
        // pushed URL before checking the cast flag, the DIDL title and URL in DebugState, and the
        // PLAYING transport state.
        await(() -> url.equals(live.videoView.getmUrl()));
        assertTrue(live.castActive);
        assertEquals("Phone clip", DebugState.castTitle);
        assertEquals(url, DebugState.castUrl);
        assertTrue(soap(port, "GetTransportInfo", "").contains("<CurrentTransportState>PLAYING<"));
        service.onDestroy();
    }

    @Test
    public void theCastProxyPassesTheStreamsHeadersAndRange() throws Exception {
        // The origin replies with the Referer and Range it received, joined as "referer|range", so
        // the body shows which headers the proxy forwarded.
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestHeaders().getFirst("Referer") + "|" + exchange.getRequestHeaders().getFirst("Range"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        origin.start();
        DecoderFactory.getInstance().ensureStarted();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/v.mp4";
        // The target goes in url and the extra headers, encoded by DebugState.encodeHeaders, go in
        // h; both are URL-encoded because they contain reserved characters.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + DecoderFactory.getInstance().getListeningPort()
                + "/cast/proxy?url=" + URLEncoder.encode(url, "UTF-8")
                + "&h=" + URLEncoder.encode(DebugState.encodeHeaders(Map.of("Referer", "http://tv.example/")), "UTF-8")).openConnection();
        // Range is set only on this client request, so seeing it at the origin proves that the
        // proxy passes it on.
        conn.setRequestProperty("Range", "bytes=0-");
        assertEquals("http://tv.example/|bytes=0-", new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        origin.stop(0);
    }

    /** A renderer on 127.0.0.1: its description, AVTransport control (each action and its arguments recorded) and GENA. */
    private static HttpServer renderer(List<String> actions) throws Exception {
        // Bound to port 0; callers take the chosen port from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = "";
            // The description lists three services, each with control and event paths under its
            // own name; any other path is either a GENA SUBSCRIBE or a SOAP control call.
            if (path.equals("/desc.xml")) {
                StringBuilder services = new StringBuilder();
                for (String s : new String[] {"AVTransport", "RenderingControl", "ConnectionManager"}) {
                    services.append("<service><serviceType>urn:schemas-upnp-org:service:").append(s).append(":1</serviceType><serviceId>urn:upnp-org:serviceId:")
                            .append(s).append("</serviceId><controlURL>/").append(s).append("/control</controlURL><eventSubURL>/").append(s)
                            .append("/event</eventSubURL></service>");
                }
                body = "<root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                        + "<friendlyName>Test TV</friendlyName><UDN>uuid:test-tv</UDN><serviceList>" + services + "</serviceList></device></root>";
            } else if (exchange.getRequestMethod().equals("SUBSCRIBE")) {
                // Answers SUBSCRIBE with a SID built from the path, so each service gets its own
                // id.
                exchange.getResponseHeaders().add("SID", "uuid:sub-" + path);
            } else {
                // Removes everything up to # and the quotes, so a quoted
                // "urn:...:AVTransport:1#Play" becomes Play.
                String action = exchange.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
                // The backreference makes each closing tag match its opening one, and DOTALL lets
                // a value span lines. Only these four argument elements are recorded.
                Matcher args = Pattern.compile("<(CurrentURI|CurrentURIMetaData|Speed|Target)>(.*?)</\\1>", Pattern.DOTALL)
                        .matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                StringBuilder line = new StringBuilder(action);
                while (args.find()) {
                    // &amp; is unescaped last, so an escaped "&amp;lt;" becomes "&lt;" and not
                    // "<". The result is a line such as Play|1 or SetAVTransportURI|uri|didl.
                    line.append('|').append(args.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
                }
                actions.add(line.toString());
                // Every control call gets an empty response element named after its action.
                body = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action + "Response xmlns:u=\"" + AVT
                        + "\"/></s:Body></s:Envelope>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body; the SUBSCRIBE reply is sent this way.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The live screen with a CastDialog open on it, the cast service bound and the renderer read from its description. */
    private static CastDialog castDialogWith(HttpServer renderer, String playing) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DLNACastService.class);
        // The cast service is bound the same way as the renderer service in the first test.
        DLNACastService service = Robolectric.buildService(DLNACastService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DLNACastService.class), service.onBind(intent));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // The playing URL, the Referer header and the EPG title are what the dialog sends; the
        // title holds & and angle brackets to test the escaping of the DIDL.
        live.getVideoView().setUrl(playing);
        live.headers.put("Referer", "http://tv.example/");
        live.epgInfo.title = "News & <Sport>";
        // Cleared so that the awaits in the tests see only toasts from this push.
        ToastUtils.pendingMessage = null;
        // DlnaManager.instance is static and outlives each test, so its UPnP service is cleared
        // before the dialog opens.
        DlnaManager.instance.upnpService = null;
        CastDialog dialog = new CastDialog(live);
        dialog.show();
        await(() -> dialog.deviceManager.upnpService != null);
        // Rather than waiting for SSDP discovery, the control point reads the fake renderer's
        // description directly, and the test then waits until the list holds that one device.
        dialog.deviceManager.upnpService.getControlPoint().readDevice("http://127.0.0.1:" + renderer.getAddress().getPort() + "/desc.xml");
        await(() -> dialog.deviceAdapter.getItemCount() == 1);
        return dialog;
    }

    private static void pickFirstRenderer(CastDialog dialog) {
        // Creates and binds row 0 by hand instead of through layout, checks that it shows the
        // friendly name from the description, and clicks it to start the push.
        TextViewHolder row = dialog.deviceAdapter.onCreateViewHolder(new FrameLayout(dialog.getContext()), 0);
        dialog.deviceAdapter.onBindViewHolder(row, 0);
        assertEquals("Test TV", row.titleView.getText().toString());
        row.itemView.performClick();
    }

    @Test
    public void castDialogPushesThePlayingChannelThroughTheProxyToAPickedRenderer() throws Exception {
        // Copy-on-write because the server thread appends entries while the test thread reads
        // them.
        List<String> actions = new CopyOnWriteArrayList<>();
        HttpServer tv = renderer(actions);
        String playing = "http://127.0.0.1:9/live/1.m3u8?a=1";
        CastDialog dialog = castDialogWith(tv, playing);
        pickFirstRenderer(dialog);
        await(() -> "投屏成功".equals(ToastUtils.pendingMessage));
        // The push sends exactly Stop, SetAVTransportURI and Play, in that order.
        assertEquals(3, actions.size());
        assertEquals("Stop", actions.get(0));
        // A limit of 3 keeps any | inside the DIDL within the third part.
        String[] set = actions.get(1).split("\\|", 3);
        // The renderer gets the app's proxy URL rather than the channel URL, so the channel's
        // Referer header travels with it inside h.
        String sent = DecoderFactory.getInstance().getBaseUrl() + "cast/proxy?url=" + URLEncoder.encode(playing, "UTF-8")
                + "&h=" + URLEncoder.encode(DebugState.encodeHeaders(Map.of("Referer", "http://tv.example/")), "UTF-8");
        assertEquals("SetAVTransportURI", set[0]);
        assertEquals(sent, set[1]);
        // The DIDL the renderer gets reads back to the channel's title and the same URL.
        Item item = (Item) new DIDLParser().parse(set[2]).getItems().get(0);
        assertEquals("News & <Sport>", item.getTitle());
        assertEquals(sent, item.getResource());
        assertEquals("Play|1", actions.get(2));
        // The closed dialog hears no more device callbacks.
        assertTrue(!dialog.isShowing() && dialog.castClient == null && !DlnaManager.instance.listeners.contains(dialog));
        tv.stop(0);
    }

    @Test
    public void aRendererThatDoesNotAnswerEndsThePushWithAToast() throws Exception {
        HttpServer tv = renderer(new ArrayList<>());
        CastDialog dialog = castDialogWith(tv, "http://127.0.0.1:9/live/2.m3u8");
        // With the renderer stopped after it was listed, the SOAP calls of the push fail.
        tv.stop(0);
        pickFirstRenderer(dialog);
        await(() -> ToastUtils.pendingMessage != null && ToastUtils.pendingMessage.startsWith("投屏失败："));
        // A failed push clears pending and casting but leaves the dialog showing.
        assertTrue(!dialog.pending && !dialog.casting && dialog.isShowing());
    }

    @Test
    public void stopEmptiesTheRendererList() throws Exception {
        HttpServer tv = renderer(new ArrayList<>());
        CastDialog dialog = castDialogWith(tv, "http://127.0.0.1:9/live/3.m3u8");
        RecyclerView grid = dialog.findViewById(R.id.grid);
        // Idling the main looper lays out the grid, so its child count matches the one listed
        // renderer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
        // Stop empties the renderer list, and after the next layout pass the grid has no rows.
        dialog.stopButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());
        tv.stop(0);
    }
}
