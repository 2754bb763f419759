/*
 * Tests the live address dialogs end to end against a local Pages server. It covers adding,
 * selecting, reordering, copying, deleting and turning off saved sources, saving portal entries
 * per tab, editing one entry through the JSON editor, merging fetched subscription lines and the
 * user agent list. Saved state is read back through AppConfig, and rows are reached by their
 * position in the recycler view. The main looper is idled after clicks so that posted work runs
 * before each assertion.
 */
package app.live.ui;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import app.runtime.AppConfig;
import app.runtime.EpgUtils;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import app.testing.Pages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveAddressDialogTest {
    private Pages server;
    private String base;

    @Before
    public void serveList() throws Exception {
        server = new Pages();
        base = server.base;
        // Any path not listed gets only the bare M3U header.
        server.fallback = "#EXTM3U\n";
        for (String path : List.of("/live.txt", "/a.txt", "/b.txt", "/c.txt")) {
            // Each listed path serves one genre whose single channel points back at the server's
            // a.m3u8.
            server.pages.put(path, "央视,#genre#\nCCTV-1," + base + "/a.m3u8\n");
        }
    }

    @After
    public void stop() {
        server.stop();
    }


    /**
     * Runs everything posted to the main looper, so list refreshes and dialog changes caused by a
     * click are in place before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedSourceIsSavedAndTheLiveScreenLoadsIt() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveAddressDialog dialog = new LiveAddressDialog(live);
        dialog.show();
        idle();
        dialog.tabOther.performClick();
        idle();
        // The editor that tabOther opens is kept on the dialog as editDialog.
        AddressEditDialog editor = dialog.editDialog;
        // A pasted name keeps none of its line breaks.
        editor.nameInput.setText("local\n\n");
        editor.urlInput.setText(base + "/live.txt");
        // clearBtn saves the entry, and the list then holds the one new address.
        editor.findViewById(R.id.clearBtn).performClick();
        idle();
        assertEquals(1, dialog.items.size());
        // The empty list's placeholder (which opens a new editor) is gone once an address exists.
        assertEquals(View.GONE, dialog.emptyImage.getVisibility());
        ArrayList<AddressItem> saved = AppConfig.getAddressList();
        assertEquals("local", saved.get(0).getLiveUrlName());
        assertEquals(base + "/live.txt", saved.get(0).getRequestUrl());

        // Selecting the address loads its list on the live screen, without a restart.
        dialog.recyclerView.findViewById(2131428620).performClick();
        idle();
        assertTrue(AppConfig.getAddressList().get(0).isSelected());
        await(() -> live.currentItem != null && (base + "/a.m3u8").equals(live.currentItem.getCurrentLineUrl()));
    }

    /**
     * Builds an entry whose display name and item id are both the name and whose live and request
     * URLs are both the url.
     */
    private static AddressItem item(String name, String url) {
        AddressItem item = new AddressItem();
        item.setLiveUrlName(name);
        item.setLiveUrl(url);
        item.setRequestUrl(url);
        item.setItemId(name);
        return item;
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (AddressItem item : AppConfig.getAddressList()) names.add(item.getLiveUrlName());
        return names;
    }

    /**
     * Finds a view inside the row at the given child index, so it only works for rows that are
     * laid out.
     */
    private static View row(LiveAddressDialog dialog, int position, int id) {
        return dialog.recyclerView.getChildAt(position).findViewById(id);
    }

    @Test
    public void savedListCopiesMovesToTopDeletesAndTurnsOff() {
        // Three entries saved as A, B, C set up the move, copy and delete steps.
        AppConfig.getInstance().saveAddressList(new ArrayList<>(List.of(
                item("A", base + "/a.txt"), item("B", base + "/b.txt"), item("C", base + "/c.txt"))));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveAddressDialog dialog = new LiveAddressDialog(live);
        dialog.show();
        idle();

        // This button on the third row moves C to the top, giving C, A, B.
        row(dialog, 2, 2131428478).performClick();
        idle();
        assertEquals(List.of("C", "A", "B"), savedNames());

        // The second row is now A, so its copy button puts A's request URL on the clipboard.
        row(dialog, 1, 2131428617).performClick();
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(base + "/a.txt", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting the third row, B, goes through the adapter's confirm dialog. The entry is
        // removed only after the confirm click, leaving C, A.
        row(dialog, 2, 2131428618).performClick();
        idle();
        dialog.adapter.confirmDialog.findViewById(2131428146).performClick();
        idle();
        assertEquals(List.of("C", "A"), savedNames());

        // The first click on the top row's title selects C, and a second click turns it off again.
        row(dialog, 0, 2131428620).performClick();
        idle();
        assertTrue(AppConfig.getAddressList().get(0).isSelected());
        row(dialog, 0, 2131428620).performClick();
        idle();
        assertTrue(!AppConfig.getAddressList().get(0).isSelected());
    }

    @Test
    public void portalTabsSaveXtreamStalkerAndNetdiskEntriesApart() {
        AppConfig.getInstance().saveAddressList(new ArrayList<>(List.of(item("A", base + "/a.txt"))));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveAddressDialog dialog = new LiveAddressDialog(live);
        dialog.show();
        idle();

        dialog.tabXtream.performClick();
        idle();
        // The one saved entry has no format, so the Xtream tab lists nothing.
        assertEquals(0, dialog.items.size());
        dialog.tabOther.performClick();
        idle();
        AddressEditDialog editor = dialog.editDialog;
        editor.nameInput.setText("xc");
        editor.urlInput.setText(base + "/");
        editor.accountInput.setText("u");
        editor.findViewById(R.id.clearBtn).performClick();
        idle();
        // An account without a password keeps the editor open. Once the password is filled in, the
        // save goes through.
        assertTrue(editor.isShowing());
        editor.passwordInput.setText("p");
        editor.findViewById(R.id.clearBtn).performClick();
        idle();

        // Switching tab and then pressing tabOther opens the editor for that tab, so this entry is
        // saved as stalker with the MAC-style account.
        dialog.tabStalker.performClick();
        dialog.tabOther.performClick();
        idle();
        dialog.editDialog.nameInput.setText("portal");
        dialog.editDialog.urlInput.setText(base + "/c/");
        dialog.editDialog.accountInput.setText("00:1A:79:00:00:01");
        dialog.editDialog.findViewById(R.id.clearBtn).performClick();
        idle();

        // The netdisk tab uses its own dialog, which saves with btn_save. Here the bare host is
        // saved with the ftp format.
        dialog.tabNetdisk.performClick();
        dialog.tabOther.performClick();
        idle();
        dialog.netdiskDialog.nameInput.setText("nas");
        dialog.netdiskDialog.urlInput.setText("127.0.0.1");
        dialog.netdiskDialog.findViewById(R.id.btn_save).performClick();
        idle();

        List<String> formats = new ArrayList<>();
        for (AddressItem item : AppConfig.getAddressList()) formats.add(item.getLiveUrlName() + ":" + item.getFormat());
        // Entries are appended in the order they were made and each keeps its tab's format. The
        // first entry, made by item(), has none, and it is the only one listed on the normal tab.
        assertEquals(List.of("A:null", "xc:xtream", "portal:stalker", "nas:ftp"), formats);
        dialog.tabNormal.performClick();
        idle();
        assertEquals(1, dialog.items.size());
    }

    @Test
    public void jsonEntryEditorReplacesTheEntryAndKeepsTheOtherTabs() {
        AddressItem xtream = item("X", base + "/x");
        xtream.setFormat("xtream");
        AddressItem a = item("A", base + "/a.txt");
        AppConfig.getInstance().saveAddressList(new ArrayList<>(List.of(a, xtream)));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveAddressDialog dialog = new LiveAddressDialog(live);
        dialog.show();
        // The editor is opened directly on the first listed item with a MultiCallback for position
        // 0, so submitting replaces that entry in place.
        SubscribeEditDialog editor = new SubscribeEditDialog(live, dialog.items.get(0), new MultiCallback(dialog, 0));
        editor.show();
        idle();
        assertEquals(base + "/a.txt", editor.urlInput.getText().toString());
        editor.urlInput.setText(base + "/b.txt");
        editor.headersInput.setText("{\"User-Agent\":\"Player\"}");
        editor.findViewById(R.id.btn_submit).performClick();
        idle();

        ArrayList<AddressItem> saved = AppConfig.getAddressList();
        // X belongs to another tab and stays in the saved list after A is replaced.
        assertEquals(List.of("A", "X"), savedNames());
        assertEquals(base + "/b.txt", saved.get(0).getRequestUrl());
        assertEquals("{\"User-Agent\":\"Player\"}", saved.get(0).getHeaders());
    }

    @Test
    public void fetchedLinesMergeIntoTheSubscriptionList() throws Exception {
        // The saved list a, b and the fetched list b, c share b. The merge keeps the order and
        // drops the duplicate, giving a, b, c.
        AppConfig.setSubscribeUrls(new ArrayList<>(List.of("a", "b")));
        EpgUtils.entries = new ArrayList<>(List.of("b", "c"));
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        ListAdapterHolder holder = new ListAdapterHolder();
        // Action 3 on a fresh holder opens the castHost dialog, and tvFastSixth runs the merge and
        // closes it.
        new ActionClickListener(holder, live, 3).onClick(new View(live));
        idle();
        assertTrue(holder.castHost.isShowing());
        holder.castHost.findViewById(R.id.tvFastSixth).performClick();
        await(() -> !holder.castHost.isShowing());
        assertEquals(List.of("a", "b", "c"), AppConfig.getSubscribeUrls());
    }

    @Test
    public void userAgentListAddsEntriesAndRefusesADuplicateName() {
        AddressItem first = new AddressItem();
        first.setLiveUrlName("pc");
        first.setLiveUrl("Mozilla/5.0");
        // One entry named pc is stored under live_ua_list before the dialog opens.
        AppConfig.save(new ArrayList<>(List.of(first)), "live_ua_list");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        UserAgentDialog dialog = new UserAgentDialog(live);
        dialog.show();
        idle();
        dialog.nameInput.setText("tv");
        dialog.urlInput.setText("Player/1.0");
        // Clicking the parent view submits the form. The first submit adds tv. The second one
        // still uses the name tv and is refused, so two entries remain and tv keeps Player/1.0.
        dialog.findViewById(R.id.parent).performClick();
        idle();
        dialog.urlInput.setText("Other/2.0");
        dialog.findViewById(R.id.parent).performClick();
        idle();

        ArrayList<AddressItem> saved = AppConfig.getValue(new ArrayList<AddressItem>(), "live_ua_list");
        assertEquals(2, saved.size());
        assertEquals("tv", saved.get(1).getLiveUrlName());
        assertEquals("Player/1.0", saved.get(1).getLiveUrl());
        assertEquals(2, dialog.addressList.getChildCount());

        // Focus alone picks nothing; picking a row applies its agent to the live requests.
        dialog.addressList.getChildAt(1).requestFocus();
        assertNotEquals("Player/1.0", live.headers.get("User-Agent"));
        dialog.addressList.getChildAt(1).performClick();
        assertEquals("Player/1.0", live.headers.get("User-Agent"));
        // The chosen agent is also stored in the all_headers_hashmap preference.
        assertEquals("Player/1.0", AppConfig.getValue(new HashMap<String, String>(), "all_headers_hashmap").get("User-Agent"));
    }
}
