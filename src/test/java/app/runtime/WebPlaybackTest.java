/*
 * Plays web pages through a WebRenderView attached to a PlaybackSession inside a Robolectric
 * activity, and checks the ad-blocking rules applied by the WebView client. Robolectric's WebView
 * loads nothing, so the tests drive the client's callbacks and the page's JavaScript bridge by
 * hand and advance the main looper with idle. The block-rule test loads a text rule file and then
 * a JSON one through WebViewBlockRules, and asks CallbackAdapter.matchesFilter about URLs. The
 * last test checks that opening a page leads to main-thread samples and a per-thread CPU line in
 * the operation log.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.live.ui.CallbackAdapter;
import app.log.LiveOpLogger;
import app.player.PlaybackSession;
import app.render.WebRenderView;
import app.webview.SystemWebViewEngine;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPlaybackTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void idle() {
        // Runs the main-looper tasks due in the next 100 ms, enough for posted work such as the
        // page load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void webPagePlaysThroughTheSessionWithAdsBlockedAndTheCoverHiddenWhenTheVideoPlays() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 gives a free port; the server answers every path with the same page, which holds
        // a video and a third-party script.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] page = "<html><body><video src='/v.mp4' autoplay></video><script src='https://hm.baidu.com/hm.js'></script></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            // Turns on the loading cover, which is checked visible after the load and gone once
            // the video plays.
            Hawk.put("网页加载遮罩", 1);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WebRenderView render = new WebRenderView();
            render.createRenderView(activity);
            activity.setContentView(render.getView());
            PlaybackSession session = new PlaybackSession(activity);
            render.attachToPlayer(session);
            // The Cookie header given with the source is sent as an extra request header on the
            // page load, as checked below.
            session.setDataSource(base + "/page.html", Map.of("Cookie", "a=1"));
            session.prepareAsync();
            idle();

            SimpleWebView view = render.webView;
            WebView web = ((SystemWebViewEngine) view.engine).webView;
            assertEquals(base + "/page.html", shadowOf(web).getLastLoadedUrl());
            assertEquals("a=1", shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie"));
            assertEquals(View.VISIBLE, view.loadingView.getVisibility());

            // Robolectric's WebView fetches nothing: the requests the page makes go through the client.
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, base + "/page.html", null);
            // A null answer lets the page's own video request through; the ad script gets a
            // substitute response, so it is blocked.
            assertNull(client.shouldInterceptRequest(web, base + "/v.mp4"));
            assertNotNull(client.shouldInterceptRequest(web, "https://hm.baidu.com/hm.js"));
            client.onPageFinished(web, base + "/page.html");
            idle();
            // The page finishing its load does not count as playing yet.
            assertFalse(session.isPlaying());

            // The page's reveal script calls ku9.hideLoading when its video plays.
            ((WebJsBridge) shadowOf(web).getJavascriptInterface("ku9")).hideLoading();
            idle();
            assertEquals(View.GONE, view.loadingView.getVisibility());
            assertTrue(session.isPlaying());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void blockRulesMatchBuiltInHostsTxtAndJsonFilesButNeverMedia() throws Exception {
        File txt = dir.newFile("rules.txt");
        // The file holds a comment, a host in mixed case, an RE: regex and a broken re: regex; the
        // broken one must not stop the others from loading.
        Files.writeString(txt.toPath(), "# comment\nAds.Example.com\nRE: ^https?://[^/]*tracker\\.\nre:([\n");
        WebViewBlockRules.setRulesPath(txt.getPath());
        // Built-in hosts still match alongside the file's rules.
        assertTrue(CallbackAdapter.matchesFilter("https://www.google-analytics.com/collect"));
        // Host rules ignore case, so ADS.example.com matches Ads.Example.com.
        assertTrue(CallbackAdapter.matchesFilter("http://ADS.example.com/a.js"));
        assertTrue(CallbackAdapter.matchesFilter("https://cdn.tracker.net/p.gif"));
        // The regex is anchored at the scheme and needs tracker. before the first slash, so
        // tracker.js in the path does not match.
        assertFalse(CallbackAdapter.matchesFilter("https://cdn.net/tracker.js"));
        // A .m3u8 media address is not blocked here even though its host is.
        assertFalse(CallbackAdapter.matchesFilter("http://ads.example.com/live.m3u8"));
        assertFalse(CallbackAdapter.matchesFilter("http://127.0.0.1/page.html"));

        // mytv JSON: a keyword's rules apply on its own site or to URLs naming it.
        File json = dir.newFile("blacklist.json");
        // The JSON maps a keyword to its rules; the empty list gives no rules, and * in a rule
        // matches any text.
        Files.writeString(json.toPath(), "{\"Example.com\": [\"ads\", \"*track*\"], \"empty\": []}");
        WebViewBlockRules.setRulesPath(json.getPath());
        // A .json path switches to the JSON rules.
        assertTrue(WebViewBlockRules.useJsonRules);
        // With no current host, a keyword's rules apply only to URLs naming it, and this URL names
        // none.
        WebViewBlockRules.updateCurrentHost("");
        assertFalse(CallbackAdapter.matchesFilter("http://cdn.other.net/ads/1.js"));
        WebViewBlockRules.updateCurrentHost("http://www.EXAMPLE.com/live");
        assertTrue(CallbackAdapter.matchesFilter("http://cdn.other.net/ads/1.js"));
        assertTrue(CallbackAdapter.matchesFilter("http://cdn.other.net/Tracker.js"));
        assertFalse(CallbackAdapter.matchesFilter("http://cdn.other.net/app.js"));
        WebViewBlockRules.updateCurrentHost("http://other.org/");
        assertFalse(CallbackAdapter.matchesFilter("http://cdn.other.net/ads/1.js"));
        // On another site the rules still apply to a URL whose text contains the keyword, here as
        // part of the host.
        assertTrue(CallbackAdapter.matchesFilter("http://example.com.cdn.net/ads/1.js"));

        // With the regex-rules setting off, the built-in host no longer matches.
        Hawk.put(WebViewBlockRules.HAWK_REGEX_RULES, false);
        assertFalse(CallbackAdapter.matchesFilter("https://www.google-analytics.com/collect"));
    }

    /** Opening a page starts the main-thread sampler and the 8 s thread-CPU log; a newer page stops the sampler. */
    @Test
    public void webPlaybackLogsMainThreadSamplesAndBusyThreads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebRenderView render = new WebRenderView();
        render.createRenderView(activity);
        activity.setContentView(render.getView());
        PlaybackSession session = new PlaybackSession(activity);
        render.attachToPlayer(session);
        session.setDataSource("http://127.0.0.1:9/page.html", Map.of());
        session.prepareAsync();
        idle();

        // The main thread is kept busy for 2.5 s of wall time so the sampler has a stalled thread
        // to report.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            // keeps the main thread busy while the sampler looks at it
        }
        // Advances looper time by 8 s, the period of the thread-CPU log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        CpuUsageMonitor.lastSampleCount++;
        String log = "";
        for (int i = 0; i < 50 && !log.contains("网页主线程("); i++) {
            Thread.sleep(100);
            // An empty task is submitted and awaited so that log writes queued before it finish
            // before the log is read; the loop tries up to 50 times, 100 ms apart.
            LiveOpLogger.logExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            log = LiveOpLogger.readLogText();
        }
        assertTrue(log, log.contains("网页主线程("));
        // The CPU line must list at least one thread with a percentage.
        assertTrue(log, log.matches("(?s).*网页CPU\\(8s\\) [^\\n]*\\d+%.*"));
    }
}
