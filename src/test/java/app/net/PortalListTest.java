/*
 * Tests two portal list formats against one local server that checks credentials the way the real
 * services do: a Stalker portal that hands out a token built from the MAC cookie, and an Xtream
 * player API that answers only for one account. Each test stores an address entry, fetches its
 * list text, applies it to the channel repository and reads the one channel back. The Stalker test
 * then plays that channel, which must resolve through the portal's create_link call to a local
 * play URL.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import app.data.ChannelRepository;
import app.model.ChannelItem;
import app.runtime.AppConfig;
import app.runtime.EpgUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.testing.MainLooper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalListTest {
    private HttpServer server;
    private String base;

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A Stalker portal: the token is made from the MAC cookie, and only that token opens the lists.
        server.createContext("/portal/server/load.php", ex -> {
            Uri q = Uri.parse(ex.getRequestURI().toString());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            // The MAC is taken from the mac cookie and URL-decoded, because the cookie carries it
            // encoded.
            String mac = Uri.decode(cookie.replaceAll(".*mac=([^;]*).*", "$1"));
            // For 00:1A:79:00:00:01 the token is tok-001A79000001.
            String token = "tok-" + mac.replace(":", "");
            boolean authorised = ("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"));
            String action = q.getQueryParameter("action");
            if ("handshake".equals(action)) {
                answer(ex, "{\"js\":{\"token\":\"" + token + "\"}}");
            } else if (!authorised) {
                // Without the right bearer token every list action gets an empty list.
                answer(ex, "{\"js\":[]}");
            } else if ("get_genres".equals(action)) {
                answer(ex, "{\"js\":[{\"id\":\"*\",\"title\":\"All\"},{\"id\":\"3\",\"title\":\"News\"}]}");
            } else if ("get_all_channels".equals(action)) {
                answer(ex, "{\"js\":{\"data\":[{\"name\":\"World, 24\",\"cmd\":\"ffrt http://localhost/ch/24\",\"tv_genre_id\":\"3\"}]}}");
            } else if ("create_link".equals(action)) {
                String cmd = q.getQueryParameter("cmd");
                answer(ex, "{\"js\":{\"cmd\":\"ffmpeg " + base + "/play/" + cmd.substring(cmd.lastIndexOf('/') + 1)
                        + "?t=" + token + "&type=" + q.getQueryParameter("type") + "\"}}");
            } else {
                answer(ex, "{\"js\":{}}");
            }
        });
        // An Xtream server: categories and streams only for the right account.
        server.createContext("/player_api.php", ex -> {
            Uri q = Uri.parse(ex.getRequestURI().toString());
            // Any other user or password gets an empty array.
            if (!"u1".equals(q.getQueryParameter("username")) || !"p1".equals(q.getQueryParameter("password"))) {
                answer(ex, "[]");
            } else if ("get_live_categories".equals(q.getQueryParameter("action"))) {
                // Category 6 has no streams, so only Sport should give channels.
                answer(ex, "[{\"category_id\":\"5\",\"category_name\":\"Sport\"},{\"category_id\":\"6\",\"category_name\":\"Empty\"}]");
            } else {
                answer(ex, "[{\"name\":\"Arena\",\"stream_id\":71,\"category_id\":\"5\"}]");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Appends the entry to the stored address list, so the fetch code can find it, and returns it.
     */
    private static AddressItem address(String format, String url, String user, String pass, String ext) {
        AddressItem item = new AddressItem();
        item.setItemId(format + "-id");
        item.setLiveUrlName(format);
        item.setFormat(format);
        item.setLiveUrl(url);
        item.setRequestUrl(url);
        item.setUser(user);
        item.setPass(pass);
        item.setHeaders("");
        item.setExt(ext);
        ArrayList<AddressItem> list = AppConfig.getAddressList();
        list.add(item);
        AppConfig.getInstance().saveAddressList(list);
        return item;
    }

    private static ChannelItem firstChannel(String list) {
        ChannelItem loaded = new ChannelItem();
        loaded.channelListItems = new ArrayList<>(List.of(list));
        loaded.configNames = new ArrayList<>(List.of("s0"));
        ChannelRepository repository = ChannelRepository.getInstance();
        repository.apply(loaded);
        // The applied list must produce exactly one entry in channels, then its first channel is
        // returned.
        assertEquals(1, repository.channels.size());
        return repository.getEntry(0, 0, 0);
    }

    @Test
    public void stalkerListLoadsAndItsChannelPlaysTheLinkThePortalCreates() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        AddressItem item = address("stalker", base + "/portal/c/", "00:1A:79:00:00:01", "", "{\"type\":\"all\"}");

        ChannelItem channel = firstChannel(EpgUtils.fetchContent(item));
        // The group takes the genre title for id 3, while the All genre with id * yields no extra
        // group.
        assertEquals("News", ChannelRepository.getInstance().getChannels(0).get(0).name);
        // The comma in the name is turned into a space, giving two spaces, since a comma separates
        // name from URL in list text.
        assertEquals("World  24", channel.itemId);

        live.playUrl(channel.urls.get(0));
        // The portal strips the ffmpeg prefix from nothing here; the expected URL shows the play
        // path for 24, the MAC-derived token and type itv.
        String expected = base + "/play/24?t=tok-001A79000001&type=itv";
        MainLooper.await(() -> expected.equals(live.videoView.mUrl));
        assertEquals(expected, live.videoView.mUrl);
    }

    @Test
    public void xtreamListComesFromPlayerApi() {
        AddressItem item = address("xtream", base, "u1", "p1", "{\"type\":\"all\",\"output\":\"ts\"}");
        ChannelItem channel = firstChannel(EpgUtils.fetchContent(item));
        assertEquals("Arena", channel.itemId);
        // With output ts the URL is built as base/live/user/pass/stream_id.ts.
        assertEquals(base + "/live/u1/p1/71.ts", channel.urls.get(0));

        item.setPass("wrong");
        // With a wrong password the server returns an empty array and the fetch gives null.
        assertNull(EpgUtils.fetchContent(item));
    }
}
