/*
 * Tests that run real downloads against a local HTTP server: an app update fetched and handed to
 * the package installer, and channel logos that show a letter placeholder, then the remote image,
 * and are kept in memory and on disk. Each test sets the shared response body before the server is
 * asked for it, and the server counts every request so the tests can tell a cache hit from a
 * fetch. The live screen helper applies a one-channel list after the screen's own load, so that
 * playing channel 0 picks the named channel.
 */
package app.live.ui;

import static app.testing.MainLooper.await;
import static app.testing.MainLooper.settleLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.data.ChannelRepository;
import app.log.ImageCache;
import app.model.ChannelItem;
import app.runtime.AppPaths;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import letter.LetterDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndLogoTest {
    private HttpServer server;
    private String base;
    private byte[] body;
    /**
     * Counts requests of any path, which lets the logo test see when a fetch reached the server
     * instead of a cache.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which the base URL then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every path gets the same 200 answer with the current body, so a test must set body
        // first.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void servePng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is enough for the image loader to decode a real bitmap.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        body = png.toByteArray();
    }

    /** The live screen, once its own load has settled, with a list of one channel of that name. */
    private LivePlayActivity liveScreenWith(String name) throws InterruptedException {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // Waits for the screen's own list load, which could otherwise arrive after and replace the
        // list applied below.
        settleLoad();
        ChannelItem loaded = new ChannelItem();
        // One group line in the group,#genre# form, then one name,url line, gives a list of a
        // single channel.
        loaded.channelListItems = new ArrayList<>(List.of("央视,#genre#\n" + name + "," + base + "/a.m3u8\n"));
        loaded.configNames = new ArrayList<>(List.of("s0"));
        ChannelRepository.getInstance().apply(loaded);
        return live;
    }


    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // 20000 zero bytes stand in for the package; only the saved length is checked.
        body = new byte[20000];
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        ApkDownloader.savedPath = base + "/update.apk";
        ApkDownloader dialog = new ApkDownloader(activity);
        dialog.show();
        // The action button is awaited before clicking, since it is not there at once after show.
        await(() -> dialog.actionText != null);
        dialog.actionText.performClick();
        Intent[] install = new Intent[1];
        // Other started activities are skipped until one with the view action, the installer
        // request, appears.
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        // The package reaches the installer through the app's file provider with the APK MIME
        // type, and the file at installPath holds all 20000 bytes.
        assertEquals("com.github.tvbox.osc.fileprovider", install[0].getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith(ApkDownloader.installPath));
        assertEquals(20000, new File(ApkDownloader.installPath).length());
    }

    @Test
    public void logoShowsTheLetterThenTheRemoteImageAndIsCached() throws Exception {
        servePng();
        // With this setting on, the view first shows a drawn letter before the image arrives.
        Hawk.put("iconInitial", true);
        String url = base + "/cctv1.png";
        ChannelRepository.getInstance().logos.put("CCTV1", url);
        ChannelItem channel = new ChannelItem();
        channel.itemId = "CCTV1";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageCache.bindImage(channel, view, true);
        assertTrue(view.getDrawable() instanceof LetterDrawable);
        // The bitmap replaces the letter once the download finishes, and the image is then both in
        // the memory cache under its built key and written to the cache folder.
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        assertNotNull(ImageCache.bitmapCache.get(ImageCache.buildCacheKey(url)));
        await(() -> new File(AppPaths.cacheDir, "cctv1.png").length() > 0);

        // The live screen's top bar shows the logo of the channel it switches to.
        LivePlayActivity live = liveScreenWith("CCTV1");
        // Playing channel 0 of the one-channel list switches the top bar to this channel, whose
        // logo then shows as a bitmap.
        live.playChannel(0, 0, 0, false, true);
        await(() -> live.imageView.getDrawable() instanceof BitmapDrawable);

        ImageView second = new ImageView(App.instance);
        // A second view is filled straight from the cache, which reports true.
        assertTrue(ImageCache.showCachedImage(channel, second));
        ImageCache.clearCaches();
        ImageCache.bindImage(channel, new ImageView(App.instance), true);
        // With both caches cleared, a fresh bind has to go back to the server, which the counter
        // reaches as a second request.
        await(() -> requests.get() == 2);
    }

    /** A logo source that names a protocol-relative URL is fetched over HTTP and saved. */
    @Test
    public void aProtocolRelativeLogoSourceIsFetchedOverHttp() throws Exception {
        servePng();
        LivePlayActivity live = liveScreenWith("CCTV9");
        ChannelRepository.getInstance().logos.put("CCTV9", "{\"url\":\"" + base.substring("http:".length()) + "/cctv9.png\"}");
        live.playChannel(0, 0, 0, false, true);
        await(() -> ImageCache.findLogoFile("CCTV9") != null);
    }
}
