/*
 * Exercises channel search and per-group player settings against a fixed list of three channels
 * fed straight into ChannelRepository. Each test starts the activity and lets its startup load
 * settle, and only then calls load(), so the test list is the last one applied. Settings saved by
 * the dialog are read back from AppConfig and checked again after load() rebuilds the groups.
 */
package app.live.ui;

import static app.testing.MainLooper.await;
import static app.testing.MainLooper.settleLoad;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.activity.LivePlayTask;
import app.data.ChannelRepository;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.runtime.AppConfig;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {
    private LivePlayActivity live;


    /**
     * Builds one genre line with three channels under it in the channelListItems text form and
     * applies it. Calling it again rebuilds the groups, which is how saved settings are seen to
     * take effect.
     */
    private static void load() {
        ChannelItem loaded = new ChannelItem();
        loaded.channelListItems = new ArrayList<>(List.of("卫视,#genre#\n湖南卫视,http://h/1\n浙江卫视,http://h/2\n东方卫视,http://h/3\n"));
        loaded.configNames = new ArrayList<>(List.of("s0"));
        ChannelRepository.getInstance().apply(loaded);
    }

    @Before
    public void setUp() throws Exception {
        live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        settleLoad();
        load();
    }

    @Test
    public void searchFindsChannelsByPinyinAndInitials() throws Exception {
        // Each query runs through LivePlayTask with index 0. Full pinyin "zhejiang" matches one
        // channel and the initials "dfws" match another. "ws" matches all three, because each name
        // ends in the same two characters.
        new LivePlayTask(0, live, "zhejiang").run();
        ListHolder panel = LivePlayActivity.actionTarget.adapter;
        await(() -> panel.adapter.channels.size() == 1);
        assertEquals("浙江卫视", ((ChannelItem) panel.adapter.channels.get(0)).itemId);

        new LivePlayTask(0, live, "dfws").run();
        await(() -> panel.adapter.channels.size() == 1
                && "东方卫视".equals(((ChannelItem) panel.adapter.channels.get(0)).itemId));

        new LivePlayTask(0, live, "ws").run();
        await(() -> panel.adapter.channels.size() == 3);
    }

    @Test
    public void channelSettingsAreSavedAndAppliedWhenTheListLoadsAgain() {
        LiveChannel group = ChannelRepository.getInstance().getChannels(0).get(0);
        PlayerSettingsDialog2 dialog = new PlayerSettingsDialog2(live, group, null, null);
        dialog.show();
        // Two clicks on row_de and one on row_sc leave DE at 1 and SC at 0. Settings are stored
        // under the group's program-list name as KEY=value pairs joined by '#'.
        dialog.findViewById(R.id.row_de).performClick();
        dialog.findViewById(R.id.row_de).performClick();
        dialog.findViewById(R.id.row_sc).performClick();
        ((EditText) dialog.form.fieldsByKey.get("HOST")).setText("example.org");
        dialog.findViewById(R.id.btn_save).performClick();

        assertEquals("DE=1#SC=0#HOST=example.org", AppConfig.getValue(null, group.getProgramLisName()));
        load();
        LiveChannel reloaded = ChannelRepository.getInstance().getChannels(0).get(0);
        // After the reload the saved settings show up on the channel as lineCount 1 and lineIndex
        // 0.
        assertEquals(1, reloaded.lineCount);
        assertEquals(0, reloaded.lineIndex);

        PlayerSettingsDialog2 again = new PlayerSettingsDialog2(live, reloaded, null, null);
        // A new dialog on the reloaded group fills HOST in from the saved value. Reset followed by
        // another reload brings lineCount back to -1.
        assertEquals("example.org", ((EditText) again.form.fieldsByKey.get("HOST")).getText().toString());
        again.findViewById(R.id.btn_reset).performClick();
        load();
        assertEquals(-1, ChannelRepository.getInstance().getChannels(0).get(0).lineCount);
    }
}
