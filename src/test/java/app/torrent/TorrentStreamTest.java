/*
 * Checks magnet playback end to end. seed writes a single-file torrent and its data into a
 * directory. Then either the live screen or a bare TorrentSession serves that file through
 * TorrentFileStreamer on a local HTTP port, and plain HttpURLConnection requests check the bytes
 * and range headers. TorrentManager.INSTANCE is one shared object, so it is stopped after each
 * test. Both screen tests create a fake engine library file before the screen is built. Worker
 * threads run in real time, so the tests poll with sleeps and then idle the main looper to run
 * what the workers posted.
 */
package app.torrent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.engine.InfoHash;
import app.engine.TorrentHandle;
import app.engine.TorrentSession;
import app.live.ui.ConfigBuilder;
import app.live.ui.SessionConfig;
import app.magnet.DeviceHandle;

import com.frostwire.jlibtorrent.swig.info_hash_t;
import com.frostwire.jlibtorrent.swig.sha1_hash;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorrentStreamTest {
    /**
     * Piece size used for both the piece hashes and the range offsets; 16384 bytes.
     */
    private static final int PIECE = 16384;

    /**
     * Stops the shared manager so a worker or buffering state from one test cannot reach the next.
     */
    @After
    public void stop() {
        TorrentManager.INSTANCE.stop();
    }

    /** Writes a single-file torrent's data and <info hash>.torrent into dir; returns the hash. */
    private static String seed(File dir, String name, byte[] data) throws Exception {
        // The data file goes in dir under its plain name, beside the .torrent written at the end.
        Files.write(new File(dir, name).toPath(), data);
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        // One SHA-1 per piece, the last one shorter: 3 * 16384 + 500 bytes gives four hashes, an
        // 80-byte pieces string.
        for (int at = 0; at < data.length; at += PIECE) {
            pieces.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, at, Math.min(data.length, at + PIECE))));
        }
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        // Bencoded keys must come in sorted order (length, name, piece length, pieces), or the
        // info hash computed here would not match the one the engine computes. String prefixes
        // count UTF-8 bytes, not chars.
        info.write(("d6:lengthi" + data.length + "e4:name" + name.getBytes(StandardCharsets.UTF_8).length + ":").getBytes(StandardCharsets.UTF_8));
        info.write(name.getBytes(StandardCharsets.UTF_8));
        info.write(("12:piece lengthi" + PIECE + "e6:pieces" + pieces.size() + ":").getBytes(StandardCharsets.UTF_8));
        info.write(pieces.toByteArray());
        info.write('e');
        StringBuilder hash = new StringBuilder();
        // The info hash is the SHA-1 of the bencoded info dictionary alone, written as 40
        // lowercase hex digits.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(info.toByteArray())) hash.append(String.format("%02x", b));
        ByteArrayOutputStream torrent = new ByteArrayOutputStream();
        torrent.write("d4:info".getBytes(StandardCharsets.UTF_8));
        torrent.write(info.toByteArray());
        torrent.write('e');
        // The torrent is filed under its hash, the same value the magnet link carries.
        Files.write(new File(dir, hash + ".torrent").toPath(), torrent.toByteArray());
        return hash.toString();
    }

    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        // A deterministic pattern that keeps changing from byte to byte, so a range taken from the
        // wrong offset fails the array comparison. For example, i = 7 gives 217 + 1 = 218, stored
        // as byte -38.
        for (int i = 0; i < n; i++) data[i] = (byte) (i * 31 + i / 7);
        return data;
    }

    /**
     * No Range header is sent when range is null, which asks for the whole file.
     */
    private static HttpURLConnection request(String url, String method, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (range != null) c.setRequestProperty("Range", range);
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aMagnetPlaysItsVideoFromTheLocalStream() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // An installed engine library: the engine check looks for a file over 1 MB.
        try (RandomAccessFile lib = new RandomAccessFile(TorrentEngineLoader.getEngineLibFile(ctx), "rw")) {
            lib.setLength(2 * 1024 * 1024);
        }
        byte[] video = bytes(3 * PIECE + 500);
        String hash = seed(TorrentManager.getDataDir(ctx), "my clip.mp4", video);
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();

        live.playUrl("magnet:?xt=urn:btih:" + hash.toUpperCase());
        // Waits up to 300 × 50 ms = 15 s for the screen's worker to publish the stream URL.
        for (int i = 0; i < 300 && live.torrentPlayUrl == null; i++) {
            Thread.sleep(50);
        }
        // Runs what the worker posted to the main thread, so the video view has been given the URL
        // before it is compared.
        shadowOf(Looper.getMainLooper()).idle();

        String url = live.torrentPlayUrl;
        assertNotNull(url);
        // Path is file index 0 and then the name, with its space percent-encoded.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/0/my%20clip\\.mp4"));
        assertEquals(url, live.videoView.getmUrl());
        // Asks for bytes 16384–16483, the first 100 bytes of the second piece, and expects a 206
        // partial reply.
        HttpURLConnection c = request(url, "GET", "bytes=" + PIECE + "-" + (PIECE + 99));
        assertEquals(206, c.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(video, PIECE, PIECE + 100), body(c));
    }

    /** Switching to another magnet while the first one buffers shows no timeout for the first. */
    @Test
    public void aMagnetLeftWhileItBuffersShowsNoTimeout() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        try (RandomAccessFile lib = new RandomAccessFile(TorrentEngineLoader.getEngineLibFile(ctx), "rw")) {
            lib.setLength(2 * 1024 * 1024);
        }
        File dir = TorrentManager.getDataDir(ctx);
        // The torrent is built from real data, so its piece hashes describe that data, and the
        // file is then zeroed.
        String slow = seed(dir, "slow.mp4", bytes(2 * PIECE));
        // No piece on disk matches its hash, so its head never arrives.
        Files.write(new File(dir, "slow.mp4").toPath(), new byte[2 * PIECE]);
        // A single-piece torrent that can be served at once, used as the switch target.
        String next = seed(dir, "next.mp4", bytes(PIECE));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.playUrl("magnet:?xt=urn:btih:" + slow);
        // Polls up to 15 s until the manager reports that it is buffering the slow magnet.
        for (int i = 0; i < 300 && !TorrentManager.INSTANCE.buffering; i++) {
            Thread.sleep(50);
        }
        assertTrue(TorrentManager.INSTANCE.buffering);
        // Taken before switching, because the second playUrl starts a new worker.
        Thread first = TorrentManager.INSTANCE.workerThread;
        live.playUrl("magnet:?xt=urn:btih:" + next);
        // Lets the first worker end, for at most 5 s, so any timeout it would raise has happened.
        first.join(5000);
        // Runs any toast the ended worker posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is the manager's buffering-timeout toast; it must not appear for a magnet
        // already left.
        assertFalse(ShadowToast.showedToast("磁力缓冲超时（无种子或下载过慢）"));
    }

    @Test
    public void theStreamerAnswersRangesAsHttpSays() throws Exception {
        File dir = Files.createTempDirectory("stream").toFile();
        byte[] video = bytes(1000);
        String hash = seed(dir, "a.mkv", video);
        TorrentSession session = new TorrentSession();
        // A session built without the screen needs its config applied before a magnet is added.
        session.applyConfig(new SessionConfig(new ConfigBuilder(14)));
        String magnet = TorrentManager.normalizeMagnet(hash);
        session.addMagnet(dir, magnet);
        // Reads the info hash back out of the magnet and wraps its native pointer as a sha1_hash
        // to look up the handle just added.
        info_hash_t best = (info_hash_t) DeviceHandle.fromMagnet(magnet).getInfoHash().value;
        TorrentHandle handle = session.findHandle(new InfoHash(new sha1_hash(best.swigCPtr)));
        // Streams file index 0 of the torrent from dir.
        TorrentFileStreamer streamer = new TorrentFileStreamer(handle, handle.getMetadata(), 0, dir);
        streamer.start();
        String url = streamer.getUrl();
        try {
            // A request without Range gets the whole file, 200, an Accept-Ranges header, and a
            // type chosen from the .mkv name.
            HttpURLConnection whole = request(url, "GET", null);
            assertEquals(200, whole.getResponseCode());
            assertEquals("bytes", whole.getHeaderField("Accept-Ranges"));
            assertEquals("video/x-matroska", whole.getContentType());
            assertArrayEquals(video, body(whole));

            // An open-ended range runs to the last byte: 100- becomes 100-999 of 1000.
            HttpURLConnection open = request(url, "GET", "bytes=100-");
            assertEquals(206, open.getResponseCode());
            assertEquals("bytes 100-999/1000", open.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(video, 100, 1000), body(open));

            // An end past the file is clamped to 999.
            HttpURLConnection past = request(url, "GET", "bytes=0-5000");
            assertEquals("bytes 0-999/1000", past.getHeaderField("Content-Range"));

            // A suffix range counts from the end: the last 300 of 1000 bytes are 700–999.
            HttpURLConnection suffix = request(url, "GET", "bytes=-300");
            assertEquals(206, suffix.getResponseCode());
            assertEquals("bytes 700-999/1000", suffix.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(video, 700, 1000), body(suffix));

            // A suffix longer than the file yields the whole file.
            HttpURLConnection longSuffix = request(url, "GET", "bytes=-5000");
            assertEquals("bytes 0-999/1000", longSuffix.getHeaderField("Content-Range"));

            HttpURLConnection beyond = request(url, "GET", "bytes=1000-");
            assertEquals(416, beyond.getResponseCode());
            assertEquals("bytes */1000", beyond.getHeaderField("Content-Range"));

            // HEAD returns the range headers without a body; 19 − 10 + 1 gives a length of 10.
            HttpURLConnection head = request(url, "HEAD", "bytes=10-19");
            assertEquals(206, head.getResponseCode());
            assertEquals("10", head.getHeaderField("Content-Length"));
            assertEquals(0, body(head).length);
        } finally {
            // Shuts the streamer down through its fields: the flag first, then the socket and the
            // executor, then the session.
            streamer.stopped = true;
            streamer.serverSocket.close();
            streamer.executor.shutdownNow();
            session.stop();
        }
    }

    @Test
    public void magnetsAreNormalisedWithTheirTrackersAndThePublicOnes() {
        // A 40-digit hex hash in mixed case.
        String hash = "0123456789abcdef0123456789ABCDEF01234567";
        // Spaces around the input are dropped, and a bare hash becomes a magnet carrying exactly
        // one &tr= per public tracker.
        String bare = TorrentManager.normalizeMagnet("  " + hash + " ");
        assertTrue(bare.startsWith("magnet:?xt=urn:btih:" + hash + "&tr="));
        // Splitting on &tr= gives one more piece than there are trackers.
        assertEquals(TorrentManager.TRACKERS.length, bare.split("&tr=").length - 1);

        // The assertions fix only this order: the hash, then the magnet's own tracker, then the
        // public list ending with its last entry.
        String given = TorrentManager.normalizeMagnet(
                "magnet:?xt=urn:btih:" + hash + "&dn=Film&tr=udp%3A%2F%2F127.0.0.1%3A6969&index=2");
        assertTrue(given, given.startsWith("magnet:?xt=urn:btih:" + hash + "&tr=udp%3A%2F%2F127.0.0.1%3A6969&tr="));
        assertTrue(given.endsWith("&tr=" + TorrentManager.TRACKERS[TorrentManager.TRACKERS.length - 1]));

        // A 32-character base32 hash is also accepted as a magnet hash.
        String base32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        assertTrue(TorrentManager.normalizeMagnet("magnet:?xt=urn:btih:" + base32).startsWith("magnet:?xt=urn:btih:" + base32 + "&tr="));
        // Input that is not a magnet comes back trimmed and otherwise unchanged; null gives null.
        assertEquals("http://example/x.mp4", TorrentManager.normalizeMagnet(" http://example/x.mp4 "));
        assertNull(TorrentManager.normalizeMagnet(null));
    }
}
