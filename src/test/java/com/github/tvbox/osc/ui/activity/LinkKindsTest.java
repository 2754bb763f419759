/*
 * Drives LivePlayActivity's play path with one link kind or per-channel setting per test and
 * checks what each hands on: an engine service started, a local address or file played, a
 * multicast lock held, a host mapped in the app's DNS, a loudness effect attached, a wallpaper
 * shown, or a script-made logo saved. Before each test a local HTTP server starts and a fresh
 * activity is built and set up. Every stream or script URL built from base is then answered from
 * the files map without a network. Tests act through playUrl or playList, then poll with await
 * where the result comes later, or assert at once where it is set during the call.
 */
package com.github.tvbox.osc.ui.activity;

import static app.testing.MainLooper.await;
import static app.testing.MainLooper.settleLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.view.View;
import android.widget.TextView;

import app.asr.DispatchTask;
import app.data.ChannelRepository;
import app.log.HttpClientHolder;
import app.log.ImageCache;
import app.log.LiveConfigUtils;
import app.model.ChannelItem;
import app.net.MulticastState;
import app.player.PlayerTypeFactory;
import app.player.TvBusPlayer;
import app.render.MusicVisualizerView;
import app.torrent.IndexUrls;
import app.torrent.TorrentEngineLoader;

import com.forcetech.service.PxpUtil;
import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;
import com.tvbus.engine.TVService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Each link kind and per-channel setting that LivePlayActivity's play path hands on. */
@RunWith(RobolectricTestRunner.class)
public class LinkKindsTest {
    /**
     * Bodies keyed by request path, filled by a test before it plays. It is a ConcurrentHashMap
     * because the server's handler thread reads it while the test thread writes it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;
    private LivePlayActivity live;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base, so no fixed port
        // has to be free.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A path with no entry gets a bare playlist header instead of an error, so every
            // stream URL a test makes up is answered with 200.
            byte[] body = files.getOrDefault(ex.getRequestURI().getPath(), "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
            // The length sent is the exact body size, and close ends the exchange so the client
            // sees a complete response.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // setup takes the activity through create, start and resume, so each test plays on a
        // resumed screen.
        live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        settleLoad();
    }

    @After
    public void stop() {
        // Stops with no delay; the next test starts its own server on a new port.
        server.stop(0);
    }

    /** Plays the first channel of a list, as the live screen does after loading it. */
    private void playList(String list) {
        ChannelItem loaded = new ChannelItem();
        loaded.channelListItems = new ArrayList<>(List.of(list));
        loaded.configNames = new ArrayList<>(List.of("s0"));
        ChannelRepository.getInstance().apply(loaded);
        live.playChannel(0, 0, 0, true, true);
    }

    /** Whether the app's own toast (ToastUtils) has shown the text. */
    private static boolean toastShown(String text) {
        // Only toasts built with a custom view are checked, with their text read from its
        // toast_text view. Plain toasts with no view are skipped rather than cast.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && text.equals(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString()));
    }

    @Test
    public void tvBusLinkStartsTheEngineAndGivesUpOnAChannelItCannotJoin() throws Exception {
        live.playUrl("tvbus://abc");
        // The service start is waited for, not asserted at once, because it is reported later.
        await(() -> TvBusPlayer.serviceStarted.get());
        // The host runs the service that the app starts.
        Robolectric.buildService(TVService.class).create();
        // The channel abc cannot be joined, so the wait ends on the failure toast TVBus 起播失败.
        await(() -> toastShown("TVBus 起播失败"));
        // The player stays marked started even after that failure.
        assertTrue(live.tvBusPlayer.started);
    }

    @Test
    public void forceTechLinkPlaysTheEngineServicesLocalAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PxpUtil.intent gives the service intent for a p3p link. A Binder registered for its
        // component lets the bind connect under Robolectric.
        Intent intent = PxpUtil.intent(app, "p3p");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), new Binder());
        live.playUrl("p3p://127.0.0.1:1/ch9");
        // The link's own host and port are not what is played. Its path ch9 is put on the engine's
        // local address on port 9907.
        await(() -> "http://127.0.0.1:9907/ch9".equals(live.videoView.mUrl));
    }

    @Test
    public void xunleiEngineWhenItIsTheInstalledOnePlaysTheMagnetsFile() throws Exception {
        // The two library files, 300 KiB of zeros apiece, are what make this engine the installed
        // one here.
        for (String lib : new String[]{"libxl_stat.so", "libxl_thunder_sdk.so"}) {
            Files.write(new File(TorrentEngineLoader.getXunleiDir(live), lib).toPath(), new byte[300 * 1024]);
        }
        String magnet = "magnet:?xt=urn:btih:abc123";
        // The download folder is torrent/xunlei/ plus the hex hashCode of the magnet after
        // indexPattern replaces it with its first group. The test therefore creates the very
        // folder the play path looks in.
        File dir = new File(live.getExternalFilesDir(null), "torrent/xunlei/"
                + Integer.toHexString(IndexUrls.indexPattern.matcher(magnet).replaceAll("$1").hashCode()));
        dir.mkdirs();
        // A minimal bencoded torrent named by the upper-cased hash. Its info gives name v.mp4 and
        // length 3, matching the 3-byte file written next.
        Files.write(new File(dir, "ABC123.torrent").toPath(), "d4:infod6:lengthi3e4:name5:v.mp4ee".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "v.mp4").toPath(), new byte[3]);
        live.playUrl(magnet);
        // Play ends on the local file's file URI, not on a network address.
        await(() -> Uri.fromFile(new File(dir, "v.mp4")).toString().equals(live.videoView.mUrl));
    }

    @Test
    public void multicastStreamHoldsTheWifiLockUntilAnotherPlays() throws Exception {
        // The lock is taken during playUrl itself, so it is asserted without waiting. An ordinary
        // HTTP play then releases it.
        live.playUrl("rtp://127.0.0.1:5004");
        assertTrue(MulticastState.multicastLock.isHeld());
        live.playUrl(base + "/a.m3u8");
        assertFalse(MulticastState.multicastLock.isHeld());
    }

    @Test
    public void channelHostSettingMapsTheStreamHostForTheAppsClient() throws Exception {
        // One group with one channel, HOST1, whose stream host is a .test name.
        playList("央视,#genre#\nHOST1,http://live.host.test/a.m3u8\n");
        LinkedHashMap<String, String> settings = new LinkedHashMap<>();
        settings.put("HOST", "127.0.0.1");
        // The HOST setting is saved on the first channel. The channel is then played again so that
        // this play reads it.
        LiveConfigUtils.saveSettings(ChannelRepository.getInstance().getChannels(0).get(0), settings);
        live.playChannel(0, 0, 0, true, true);
        // The app's shared DNS now answers the stream's host with the configured address.
        assertEquals("127.0.0.1", HttpClientHolder.dns.lookup("live.host.test").get(0).getHostAddress());
    }

    @Test
    public void volumeNormalizeAttachesTheEnhancerToAnExoEngine() throws Exception {
        // The Hawk key and the factory type are set before the play, because each play decides
        // whether to attach the effect.
        Hawk.put("DECODER_volumeNormalize", true);
        live.videoView.setPlayerFactory(new PlayerTypeFactory(0));
        live.playUrl(base + "/a.m3u8");
        assertTrue(live.loudnessNormalizer.enhancer.getEnabled());
        Hawk.put("DECODER_volumeNormalize", false);
        live.playUrl(base + "/b.m3u8");
        // With the key off, the next play leaves no enhancer at all, so the effect is detached
        // rather than only disabled.
        assertNull(live.loudnessNormalizer.enhancer);
    }

    @Test
    public void audioWallpaperShowsOverAStreamWithNoPictureWhileItsKeyIsOn() throws Exception {
        Hawk.put("audioWallpaper", true);
        // Frames wait for the clock, which a shown wallpaper's animation would otherwise keep moving.
        ShadowChoreographer.setPaused(true);
        live.playUrl(base + "/radio.aac");
        await(() -> live.videoView.isPlaying());
        // While the key is on, an audio-only stream gets a MusicVisualizerView shown over it.
        assertTrue(live.videoView.audioWallpaperView instanceof MusicVisualizerView);
        assertEquals(View.VISIBLE, live.videoView.audioWallpaperView.getVisibility());
        // The setting switched off (a settings push names its key).
        Hawk.put("audioWallpaper", false);
        // Only the key is changed and then named to DispatchTask; the wallpaper hides without a
        // new play.
        new DispatchTask(new JSONArray().put("audioWallpaper"), live, 99).run();
        assertEquals(View.GONE, live.videoView.audioWallpaperView.getVisibility());
    }

    @Test
    public void scriptLogoSourceIsSavedAndShown() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG made in the test is served as the logo image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        files.put("/logo.png", png.toByteArray());
        // The logo script's main returns the PNG's URL. The channel's tvg-logo points at the
        // script, with a query, not at the image.
        files.put("/ku9/js/logo.js", ("function main(item) { return '" + base + "/logo.png'; }").getBytes(StandardCharsets.UTF_8));
        playList("#EXTM3U\n#EXTINF:-1 tvg-logo=\"" + base + "/ku9/js/logo.js?id=1\",LOGO1\n" + base + "/a.m3u8\n");
        // The logo file is saved under the channel name first, then drawn into imageView as a
        // bitmap.
        await(() -> ImageCache.findLogoFile("LOGO1") != null);
        await(() -> live.imageView.getDrawable() instanceof BitmapDrawable);
        // After saving, the repository's logo address for the playing item is the saved file's
        // path.
        assertEquals(ImageCache.findLogoFile("LOGO1").getPath(), ChannelRepository.getLogoUrl(live.currentItem));
    }
}
