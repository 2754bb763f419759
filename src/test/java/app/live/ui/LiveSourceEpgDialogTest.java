package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.runtime.AppConfig;
import app.runtime.EpgItemConfig;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveSourceEpgDialogTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sourceDialogSavesAnAddressAndTogglesAutoPlay() {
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
        dialog.urlInput.setText("http://127.0.0.1:1/live.txt");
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
        dialog.diypTab.performClick();
        dialog.footerView.performClick();
        idle();
        EpgEditDialog editor = dialog.editDialog;
        editor.nameEdit.setText("diyp");
        editor.urlEdit.setText("http://127.0.0.1:1/epg?ch={name}&date={date}");
        editor.timeOffsetEdit.performClick();
        idle();
        TimeZoneDialog zones = (TimeZoneDialog) ShadowDialog.getLatestDialog();
        zones.recyclerView.getChildAt(3).performClick();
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

        dialog.listView.getChildAt(0).performClick();
        idle();
        dialog.editDialog.nameEdit.setText("renamed");
        dialog.editDialog.findViewById(2131428147).performClick();
        idle();
        assertEquals("renamed", AppConfig.getEpgList().get(0).getLiveUrlName());

        dialog.xmlTab.performClick();
        idle();
        assertEquals(0, dialog.items.size());
        dialog.diypTab.performClick();
        idle();
        dialog.listView.getChildAt(0).performLongClick();
        idle();
        assertTrue(AppConfig.getEpgList().isEmpty());
    }

    @Test
    public void followSwitchFlipsTheSetting() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        EpgDialog dialog = new EpgDialog(live);
        dialog.show();
        boolean before = AppConfig.isEpgFollowList();
        dialog.followButton.performClick();
        idle();
        assertEquals(!before, AppConfig.isEpgFollowList());
        assertEquals(before ? "跟随订阅" : "跟随列表", dialog.followButton.getText().toString());
    }
}
