package app.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.activity.DecoderFactory;
import app.log.DebugState;
import com.sun.net.httpserver.HttpServer;
import com.android.cast.dlna.dmr.DLNARendererService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Map;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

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
        return conn.getResponseCode() + " " + new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void aPhonePushPlaysOnTheLiveScreenWithTheTitleOfItsDidl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DLNARendererService.port = 0;
        Intent intent = new Intent(app, DLNARendererService.class);
        DLNARendererService service = Robolectric.buildService(DLNARendererService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DLNARendererService.class), service.onBind(intent));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> live.rendererService == service);
        int port = service.server.getListeningPort();

        String url = "http://127.0.0.1:9/phone.mp4";
        String didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"1\" parentID=\"0\" restricted=\"1\"><dc:title>Phone clip</dc:title><res>" + url + "</res></item></DIDL-Lite>";
        String meta = didl.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        assertTrue(soap(port, "SetAVTransportURI", "<CurrentURI>" + url + "</CurrentURI><CurrentURIMetaData>" + meta + "</CurrentURIMetaData>")
                .startsWith("200 "));
        assertTrue(soap(port, "Play", "<Speed>1</Speed>").contains("PlayResponse"));
        await(() -> url.equals(live.videoView.getmUrl()));
        assertTrue(live.castActive);
        assertEquals("Phone clip", DebugState.castTitle);
        assertEquals(url, DebugState.castUrl);
        assertTrue(soap(port, "GetTransportInfo", "").contains("<CurrentTransportState>PLAYING<"));
        service.onDestroy();
    }

    @Test
    public void theCastProxyPassesTheStreamsHeadersAndRange() throws Exception {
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
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + DecoderFactory.getInstance().getListeningPort()
                + "/cast/proxy?url=" + URLEncoder.encode(url, "UTF-8")
                + "&h=" + URLEncoder.encode(DebugState.encodeHeaders(Map.of("Referer", "http://tv.example/")), "UTF-8")).openConnection();
        conn.setRequestProperty("Range", "bytes=0-");
        assertEquals("http://tv.example/|bytes=0-", new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        origin.stop(0);
    }
}
