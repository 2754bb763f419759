package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import app.live.ui.TimeZoneDialog;
import app.model.ChannelItem;
import app.model.ProgramInfo;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide refresh (EpgUtils.updateEpg) against guides served from 127.0.0.1, one per format, and
 * the live screen's channel row reading the stored programme.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgUtilsTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    private HttpServer server;
    private String base;
    /**
     * today is the GMT+8 date as yyyyMMdd and dayStart is its midnight in epoch ms; the guide's
     * fixed times are written against this day.
     */
    private String today;
    private long dayStart;
    private long nextStart;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serve() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        today = day.format(new Date());
        dayStart = day.parse(today).getTime();
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        // nextStart is now, rounded down to the second, plus 30 minutes. The programme on now runs
        // from 30 minutes ago until nextStart, and the next one follows for an hour. These times
        // use the default zone and carry its offset, so they still name the same instants.
        nextStart = System.currentTimeMillis() / 1000 * 1000 + HOUR / 2;
        String onNow = xmltv.format(new Date(nextStart - HOUR));
        String onNext = xmltv.format(new Date(nextStart));
        String later = xmltv.format(new Date(nextStart + HOUR));
        // Channel c1 has two display names and programmes at 08:00 and 09:00 today in +0800; the
        // CCTV2 programmes name a channel that has no channel element.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>"
                + "<channel id=\"c1\"><display-name>CCTV-1 综合</display-name><display-name>CCTV1</display-name></channel>"
                + "<programme start=\"" + today + "080000 +0800\" stop=\"" + today + "090000 +0800\" channel=\"c1\">"
                + "<title>朝闻天下</title><desc>早间新闻</desc></programme>"
                + "<programme start=\"" + today + "090000 +0800\" stop=\"" + today + "100000 +0800\" channel=\"c1\">"
                + "<title>生活圈</title></programme>"
                + "<programme start=\"" + onNow + "\" stop=\"" + onNext + "\" channel=\"CCTV2\"><title>正在播出</title></programme>"
                + "<programme start=\"" + onNext + "\" stop=\"" + later + "\" channel=\"CCTV2\"><title>下一档</title></programme></tv>";
        byte[] gz = gzip(xml);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Parsed with android.net.Uri so the DIYP and SPTV answers can read query parameters
            // by name.
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            String path = uri.getPath();
            byte[] body;
            if (path.equals("/guide.xml")) {
                body = xml.getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/guide.xml.gz")) {
                body = gz;
            } else if (path.equals("/b64/xml")) {
                // Base64 text of the gzipped bytes, sent as ASCII, so the refresh has to undo both
                // layers.
                body = Base64.encodeToString(gz, Base64.DEFAULT).getBytes(StandardCharsets.US_ASCII);
            } else if (path.equals("/diyp")) {
                // answers for the channel and day that the request names
                body = ("{\"channel_name\":\"" + uri.getQueryParameter("ch") + "\",\"date\":\"" + uri.getQueryParameter("date")
                        + "\",\"epg_data\":[{\"start\":\"23:00\",\"end\":\"00:30\",\"title\":\"晚间新闻\",\"desc\":\"\"},"
                        + "{\"start\":\"bad\",\"end\":\"01:00\",\"title\":\"无效\"}]}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/sptv")) {
                // The SPTV answer is keyed by the requested channel, with a code member beside it.
                // Its times are epoch seconds for 12:00 to 13:00 today.
                body = ("{\"" + uri.getQueryParameter("channel") + "\":{\"program\":[{\"st\":" + (dayStart / 1000 + 12 * 3600)
                        + ",\"et\":" + (dayStart / 1000 + 13 * 3600) + ",\"t\":\"午间新闻\"}]},\"code\":200}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/bad.xml")) {
                // Truncated XML: a programme with an unparsable start and an unclosed title.
                body = "<?xml version=\"1.0\"?><tv><programme start=\"x\"><title>".getBytes(StandardCharsets.UTF_8);
            } else {
                // Unknown paths still answer 200, so only the content tells this HTML page apart
                // from a guide.
                body = "<!DOCTYPE html><html><body>404</body></html>".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Clearing first keeps programmes stored by an earlier test out of the assertions.
        EpgManager.getInstance(App.instance).clearCache();
    }

    @After
    public void stop() {
        server.stop(0);
        // Closing the manager and nulling the static field makes getInstance build a new manager
        // next time.
        EpgManager.instance.close();
        EpgManager.instance = null;
    }

    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static AddressItem source(String name, String url) {
        AddressItem item = new AddressItem();
        item.setLiveUrlName(name);
        item.setLiveUrl(url);
        item.setRequestUrl(url);
        // assignId gives the item the id used in its epg_update_time_ key in Hawk.
        EpgItemConfig.assignId(item);
        return item;
    }

    private ArrayList<ProgramInfo> programmes(String channel) {
        // The window runs from yesterday's midnight to the end of tomorrow, so a programme that
        // runs past midnight is still returned.
        return EpgManager.getInstance(App.instance).getPrograms(channel, dayStart - 24 * HOUR, dayStart + 48 * HOUR);
    }

    private String titles(String channel) {
        StringBuilder s = new StringBuilder();
        for (ProgramInfo p : programmes(channel)) {
            // Minutes after dayStart: a start of 08:00 +0800 today gives 8 × 60 = 480.
            s.append(p.title).append('@').append((p.date.getTime() - dayStart) / 60000).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void followListTaskStoresXmltvProgrammesUnderEveryDisplayNameOncePerDay() {
        AddressItem item = source("xml", base + "/guide.xml");
        EpgItemConfig config = EpgItemConfig.defaults();
        // With cache slot 1, the second run of the task makes no new request, as the count of 1
        // below checks.
        config.cacheSlot = 1;
        item.setExt(config.toExt());
        ArrayList<AddressItem> list = new ArrayList<>();
        list.add(item);
        new LiveEpgTask(list, null).run();
        new LiveEpgTask(list, null).run();
        assertEquals(1, requests.get());
        // Programmes are stored under each display name, and the lowercase form of the first name
        // still finds them, so lookups ignore case.
        assertEquals("朝闻天下@480 生活圈@540", titles("cctv-1 综合"));
        assertEquals("朝闻天下@480 生活圈@540", titles("CCTV1"));
        assertEquals("早间新闻", programmes("CCTV1").get(0).description);
        // The refresh records its time under the item's id.
        assertTrue(Hawk.contains("epg_update_time_" + item.getItemId()));

        ChannelItem row = new ChannelItem();
        row.itemId = "CCTV2";
        // requestEpg fills the row from the stored guide. The CCTV2 programme on now gives the
        // row's category, and its stop time, nextStart, becomes the row's end time.
        Robolectric.buildActivity(LivePlayActivity.class).setup().get().requestEpg(row, 0);
        assertEquals("正在播出", row.category);
        assertEquals(nextStart, row.endTimeMs);
    }

    @Test
    public void gzipAndBase64GuidesAreUnpacked() {
        // The .gz file and the base64 text must both yield the same two programmes as the plain
        // guide.
        EpgUtils.updateEpg(source("gz", base + "/guide.xml.gz"), null, true);
        assertEquals("朝闻天下@480 生活圈@540", titles("CCTV1"));
        // Cleared between the two so the second assertion sees only what the base64 guide stored.
        EpgManager.getInstance(App.instance).clearCache();
        EpgUtils.updateEpg(source("b64", base + "/b64/xml"), null, true);
        assertEquals("朝闻天下@480 生活圈@540", titles("CCTV1"));
    }

    @Test
    public void diypAnswerIsOneChannelsDayAndRunsPastMidnight() {
        // buildEpgUrl puts the channel and day in the DIYP request and the server echoes them; the
        // lookup by CCTV5 finds what was asked for as CCTV 5.
        String url = EpgUtils.buildEpgUrl(base + "/diyp", "DIYP", new Date(dayStart), "CCTV 5");
        AddressItem item = source("diyp", url);
        item.setFormat("DIYP");
        EpgUtils.updateEpg(item, null, true);
        ArrayList<ProgramInfo> list = programmes("CCTV5");
        // Only the 23:00 to 00:30 entry is kept and the one starting at "bad" is dropped. Its
        // start is dayStart + 23 h, and it ends on the next day.
        assertEquals(1, list.size());
        assertEquals("晚间新闻", list.get(0).title);
        assertEquals(dayStart + 23 * HOUR, list.get(0).date.getTime());
    }

    @Test
    public void sptvAnswerNamesItsChannelsByKey() {
        String url = EpgUtils.buildEpgUrl(base + "/sptv", "SPTV", new Date(dayStart), "CCTV13");
        AddressItem item = source("sptv", url);
        item.setFormat("SPTV");
        EpgUtils.updateEpg(item, null, true);
        assertEquals("午间新闻@720", titles("CCTV13"));
        // code sits beside the channel key in the answer but yields no programmes.
        assertEquals("", titles("code"));
    }

    @Test
    public void aChosenTimeZoneReplacesTheGuidesOwn() {
        // The zone list is loaded once and shared. The loop picks the last entry, from index 1 on,
        // whose raw offset is zero.
        if (TimeZoneDialog.timeZones.isEmpty()) {
            TimeZoneDialog.loadTimeZones();
        }
        int utc = -1;
        for (int i = 1; i < TimeZoneDialog.timeZones.size(); i++) {
            if (TimeZone.getTimeZone(TimeZoneDialog.timeZones.get(i).getLiveUrl()).getRawOffset() == 0) {
                utc = i;
            }
        }
        AddressItem item = source("xml", base + "/guide.xml");
        EpgItemConfig config = EpgItemConfig.defaults();
        // With a UTC zone chosen, 08:00 in the file is read as 08:00 UTC, which is 16:00 in GMT+8:
        // 16 × 60 = 960. 09:00 likewise gives 1020.
        config.timeZoneIndex = utc;
        item.setExt(config.toExt());
        EpgUtils.updateEpg(item, null, true);
        assertEquals("朝闻天下@960 生活圈@1020", titles("CCTV1"));
    }

    @Test
    public void errorPagesBadXmlAndUnknownChannelsStoreNothing() {
        AddressItem html = source("html", base + "/missing.xml");
        // The HTML page from an unknown path stores nothing and records no update time.
        EpgUtils.updateEpg(html, null, true);
        AddressItem bad = source("bad", base + "/bad.xml");
        EpgUtils.updateEpg(bad, null, true);
        // channelKeys is empty, so neither source stored a channel.
        assertEquals(0, EpgManager.getInstance(App.instance).channelKeys.size());
        assertFalse(Hawk.contains("epg_update_time_" + html.getItemId()));
        assertFalse(Hawk.contains("epg_update_time_" + bad.getItemId()));
        EpgUtils.updateEpg(source("xml", base + "/guide.xml"), null, true);
        // A channel that no guide mentions gives an empty list rather than an error.
        assertTrue(programmes("CCTV9").isEmpty());
    }
}
