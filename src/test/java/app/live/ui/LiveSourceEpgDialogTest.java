/*
 * Tests for the live source dialog and the EPG source dialogs build them on a real
 * LivePlayActivity, drive their public widgets and check what lands in AppConfig, Hawk and
 * EpgItemConfig. Each step that may post UI work, such as showing a child dialog, is followed by
 * idle(); only then does the test read ShadowDialog.getLatestDialog or the owner's field. The last
 * test starts a local HttpServer that echoes the requested channel and date back as DIYP JSON.
 * This lets the guide request made by requestEpg be checked end to end. Afterwards it closes and
 * clears the EpgManager singleton so a later test builds its own.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.model.ChannelItem;
import app.runtime.AppConfig;
import app.runtime.EpgManager;
import app.testing.MainLooper;
import com.sun.net.httpserver.HttpServer;
import app.runtime.EpgItemConfig;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveSourceEpgDialogTest {

    /**
     * Runs every task due on the main looper; the tests call it between an action and the check
     * that depends on that action's posted work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sourceDialogSavesAnAddressAndTogglesAutoPlay() {
        // The flag is stored false first, so the first click must turn auto-play on whatever an
        // earlier test left; the second click turns it back off.
        Hawk.put("推送自动播放", false);
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveSourceDialog dialog = new LiveSourceDialog(live);
        dialog.show();
        idle();
        dialog.autoPlayButton.performClick();
        assertTrue(AppConfig.getInstance().isPushAutoPlay());
        assertEquals("√ 自动播放", dialog.autoPlayButton.getText().toString());
        dialog.autoPlayButton.performClick();

        dialog.nameInput.setText("local");
        // This address is only stored; the test checks saving and the list row, not what the URL
        // serves.
        dialog.urlInput.setText("http://127.0.0.1:1/live.txt");
        // The view with id parent acts as save here; afterwards there must be exactly one stored
        // address, which assumes the list starts empty.
        dialog.findViewById(R.id.parent).performClick();
        idle();
        ArrayList<AddressItem> saved = AppConfig.getAddressList();
        assertEquals(1, saved.size());
        assertEquals("local", saved.get(0).getLiveUrlName());
        assertEquals(1, dialog.addressList.getChildCount());
    }

    @Test
    public void epgDialogAddsEditsAndRemovesEntriesOfOneFormat() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        EpgDialog dialog = new EpgDialog(live);
        dialog.show();
        idle();
        // The DIYP tab fixes the format of the new entry as "DIYP", and the footer opens an empty
        // editor in editDialog.
        dialog.diypTab.performClick();
        dialog.footerView.performClick();
        idle();
        EpgEditDialog editor = dialog.editDialog;
        editor.nameEdit.setText("diyp");
        // The {name} and {date} placeholders are what the last test's server reads back as its ch
        // and date parameters.
        editor.urlEdit.setText("http://127.0.0.1:1/epg?ch={name}&date={date}");
        // The offset field opens a TimeZoneDialog; picking row 3 must store timeZoneIndex 3.
        editor.timeOffsetEdit.performClick();
        idle();
        TimeZoneDialog zones = (TimeZoneDialog) ShadowDialog.getLatestDialog();
        zones.recyclerView.getChildAt(3).performClick();
        // The cache field opens a ChannelSelectDialog as the newest dialog; picking row 2 below
        // must store cacheSlot 2.
        editor.cacheTimeEdit.performClick();
        idle();
        ((ChannelSelectDialog) ShadowDialog.getLatestDialog()).recyclerView.getChildAt(2).performClick();
        idle();
        editor.findViewById(2131428147).performClick();
        idle();

        ArrayList<AddressItem> saved = AppConfig.getEpgList();
        assertEquals(1, saved.size());
        assertEquals("DIYP", saved.get(0).getFormat());
        assertEquals(3, EpgItemConfig.fromItem(saved.get(0)).timeZoneIndex);
        assertEquals(2, EpgItemConfig.fromItem(saved.get(0)).cacheSlot);
        assertEquals(1, dialog.listView.getChildCount());

        // A click selects the entry; a long click reopens editDialog on it, and the rename below
        // must keep the selection.
        dialog.listView.getChildAt(0).performClick();
        idle();
        assertTrue(AppConfig.getEpgList().get(0).isSelected());
        dialog.listView.getChildAt(0).performLongClick();
        idle();
        dialog.editDialog.nameEdit.setText("renamed");
        dialog.editDialog.findViewById(2131428147).performClick();
        idle();
        assertEquals("renamed", AppConfig.getEpgList().get(0).getLiveUrlName());
        assertTrue(AppConfig.getEpgList().get(0).isSelected());

        // The XML tab lists only entries of its own format, so the DIYP entry is not counted;
        // switching back shows it again.
        dialog.xmlTab.performClick();
        idle();
        assertEquals(0, dialog.items.size());
        dialog.diypTab.performClick();
        idle();
        // The row takes focus first so it receives the key; only a MENU key-up is sent, so
        // deletion has to happen on the up event.
        dialog.listView.getChildAt(0).requestFocusFromTouch();
        dialog.listView.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        assertTrue(AppConfig.getEpgList().isEmpty());
    }

    @Test
    public void followSwitchFlipsTheSetting() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        EpgDialog dialog = new EpgDialog(live);
        dialog.show();
        // Reading the prior value lets the test pass from either stored state; for example, true
        // becomes false and the label then reads "跟随订阅".
        boolean before = AppConfig.isEpgFollowList();
        dialog.followButton.performClick();
        idle();
        assertEquals(!before, AppConfig.isEpgFollowList());
        assertEquals(before ? "跟随订阅" : "跟随列表", dialog.followButton.getText().toString());
    }

    @Test
    public void aSelectedDiypGuideIsAskedForTheChannelsDay() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the editor's URL is
        // built.
        HttpServer guide = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        guide.createContext("/diyp", exchange -> {
            // The raw query is decoded, then each regex keeps one parameter's value; for
            // ch=CCTV-1&date=X the body's channel_name is "CCTV-1" and its date is X.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            // A single programme from 00:00 to 23:59 covers the day, so it is the one expected as
            // epgNow.
            byte[] body = ("{\"channel_name\":\"" + query.replaceAll(".*ch=([^&]*).*", "$1") + "\",\"date\":\"" + query.replaceAll(".*date=([^&]*).*", "$1")
                    + "\",\"epg_data\":[{\"start\":\"00:00\",\"end\":\"23:59\",\"title\":\"全天节目\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        guide.start();
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        EpgDialog dialog = new EpgDialog(live);
        dialog.show();
        dialog.diypTab.performClick();
        dialog.footerView.performClick();
        idle();
        dialog.editDialog.urlEdit.setText("http://127.0.0.1:" + guide.getAddress().getPort() + "/diyp");
        dialog.editDialog.findViewById(2131428147).performClick();
        idle();
        // The click selects the saved entry, so it is the guide that the channel request uses.
        dialog.listView.getChildAt(0).performClick();
        dialog.dismiss();

        ChannelItem item = new ChannelItem();
        item.itemId = "CCTV-1";
        live.requestEpg(item, 0);
        // The guide is fetched off the main thread, so the test polls until epgNow holds the
        // served title.
        MainLooper.await(() -> "全天节目".equals(item.epgNow));
        guide.stop(0);
        // The singleton is closed and cleared so a later test does not reuse one tied to this
        // test's stopped server.
        EpgManager.instance.close();
        EpgManager.instance = null;
    }
}
