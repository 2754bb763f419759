/*
 * Runs HttpClient.request against a local HttpServer that is started before each test and stopped
 * after it. /echo replies with the method, X-Token, Content-Type and body joined by |, plus an
 * X-Reply header; /moved redirects to /echo; /dns-query is a DoH JSON endpoint. The JSON form of
 * request returns code, body and headers, or null when the connection fails, while the
 * two-argument form returns just the body text.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.log.HttpClientHolder;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            ex.getResponseHeaders().add("X-Reply", "yes");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(ex, 200, ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("X-Token") + "|"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "|" + body);
        });
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().add("Location", "/echo");
            answer(ex, 302, "");
        });
        // A DNS-over-HTTPS JSON endpoint that answers every A query with 127.0.0.1.
        server.createContext("/dns-query", ex -> answer(ex, 200, ex.getRequestURI().getQuery().endsWith("type=A")
                ? "{\"Answer\":[{\"type\":1,\"data\":\"127.0.0.1\"}]}" : "{}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        // The resolver settings are static, so they are reset to keep the DoH URL and host
        // overrides out of later tests.
        HttpClientHolder.dns.url = null;
        HttpClientHolder.dns.hosts.clear();
    }

    private static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // -1 means no body, which is how the empty redirect reply is sent.
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void requestReturnsCodeBodyAndHeadersOfTheAnswer() {
        // The fourth argument decides whether redirects are followed; the echoed line shows that
        // the body was sent as application/json with a utf-8 charset.
        JSONObject post = HttpClient.request(base + "/echo", "POST", Collections.singletonMap("X-Token", "abc"), true, "{\"a\":1}");
        assertEquals(200, post.optInt("code"));
        assertEquals("POST|abc|application/json; charset=utf-8|{\"a\":1}", post.optString("body"));
        // Header names come back in lower case, so X-Reply is read as x-reply.
        assertEquals("yes", post.optJSONObject("headers").optString("x-reply"));

        // Headers as JSON text; without following redirects the 3xx comes back as it is.
        JSONObject moved = HttpClient.request(base + "/moved", "GET", "{\"X-Token\":\"t\"}", false, null);
        assertEquals(302, moved.optInt("code"));
        assertEquals("/echo", moved.optJSONObject("headers").optString("location"));
        // After the 302 is followed, the echo shows a GET with no Content-Type and an empty body,
        // so the "ignored" text never reaches /echo.
        JSONObject followed = HttpClient.request(base + "/moved", "GET", "{\"X-Token\":\"t\"}", true, "ignored");
        assertEquals("GET|t|null|", followed.optString("body"));

        // A connection that fails gives null rather than a thrown exception.
        assertNull(HttpClient.request("http://127.0.0.1:1/none", "GET", null, true, null));
    }

    @Test
    public void namesResolveThroughHostOverridesAndTheDohSetting() {
        int port = server.getAddress().getPort();
        // setHost maps the name to the address, so the request reaches the local server.
        HttpClientHolder.client.setHost("cast.local", "127.0.0.1");
        assertEquals("GET|null|null|", HttpClient.request("http://cast.local:" + port + "/echo", null));

        Hawk.put("dohUrl", base + "/dns-query");
        HttpClientHolder.init();
        assertEquals("GET|x|null|", HttpClient.request("http://live.invalid:" + port + "/echo",
                Collections.singletonMap("X-Token", "x")));
    }
}
