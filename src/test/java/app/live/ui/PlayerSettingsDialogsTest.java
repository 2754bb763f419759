/*
 * Tests for the player settings dialogs (Exo, IJK, FCC, MPV and the per-channel form) and for the
 * control row's labels, each on a fresh LivePlayActivity. They check that clicks relabel rows,
 * that save or close stores values in AppConfig or Hawk, and that a save with an unparsable number
 * leaves the earlier stored values in place. The MPV test shows a replay as a rise in
 * playGeneration. Static PlayerConfig fields that a test changes are put back so later tests see
 * the old values.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.log.LiveConfigUtils;
import app.model.ChannelGroup;
import app.model.LiveChannel;

import app.player.PlayerConfig;
import app.runtime.AppConfig;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsDialogsTest {

    /**
     * Building the activity also sets statics such as LivePlayActivity.actionTarget and
     * liveController, which the tests read right after.
     */
    private LivePlayActivity live() {
        return Robolectric.buildActivity(LivePlayActivity.class).setup().get();
    }

    /**
     * The Exo dialog shows, a toggle row flips its label and save stores it with the buffers; a
     * save with a bad number stores neither buffer.
     */
    @Test
    public void exoSettingsToggleAndSave() {
        LivePlayActivity live = live();
        PlayerSettingsDialog dialog = new PlayerSettingsDialog(live, new PlayerRetryHandler(LivePlayActivity.actionTarget, 0));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh dialog shows tunnel mode off as "关", and one toggle click relabels it "开" before
        // anything is saved.
        assertEquals("关", dialog.tunnelLabel.getText().toString());
        dialog.findViewById(R.id.tunnelToggle).performClick();
        assertEquals("开", dialog.tunnelLabel.getText().toString());
        dialog.bufferMinInput.setText("1500");
        dialog.bufferMaxInput.setText("30000");
        // One save stores the tunnel flag together with both buffer sizes.
        dialog.findViewById(R.id.save).performClick();
        assertTrue(AppConfig.isTunnelMode());
        assertEquals(1500, AppConfig.getInstance().getBufferMin());
        dialog.bufferMinInput.setText("2000");
        // "3e4" is not a plain integer, so this save is rejected as a whole: the minimum stays
        // 1500 even though 2000 was typed.
        dialog.bufferMaxInput.setText("3e4");
        dialog.findViewById(R.id.save).performClick();
        assertEquals(1500, AppConfig.getInstance().getBufferMin());
    }

    /**
     * The IJK demux dialog cycles the render mode and saves the four numbers and the probe flag; a
     * save with a bad number stores none of them.
     */
    @Test
    public void ijkSettingsSave() {
        PlayerSettingsDialog3 dialog = new PlayerSettingsDialog3(live(), null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // On show the dialog puts initial focus on the probe time field.
        assertTrue(dialog.probeTimeField.hasFocus());
        // The mode before the clicks is kept, so the test can require that the stored render type
        // changed.
        int mode = dialog.aspectMode;
        dialog.findViewById(2131428011).performClick();
        dialog.findViewById(2131428034).performClick();
        dialog.probeTimeField.setText("4000000");
        dialog.findViewById(2131428032).performClick();
        // After the clicks and the save, the probe time is stored, the 更好的视频探测_IJK flag reads
        // false and the render type differs from the earlier mode.
        assertEquals(4000000L, AppConfig.getInstance().getAnalyzeDuration());
        assertFalse(Hawk.get("更好的视频探测_IJK", true));
        assertTrue(AppConfig.getRenderType() != mode);
        dialog.probeTimeField.setText("5000000");
        // "2s" does not parse, so nothing is stored and the probe time stays 4000000 although
        // 5000000 was typed.
        dialog.bufferTimeField.setText("2s");
        dialog.findViewById(2131428032).performClick();
        assertEquals(4000000L, AppConfig.getInstance().getAnalyzeDuration());
    }

    /** The FCC dialog shows the probe status, and closing it stores the switches and modes. */
    @Test
    public void fccSettingsShowStatusAndStoreOnClose() {
        FccSettingsDialog dialog = new FccSettingsDialog(live());
        dialog.show();
        // The status text is filled in on show, before any interaction.
        assertTrue(dialog.infoView.getText().toString().contains("状态"));
        dialog.findViewById(R.id.dlg_fcc_toggle).performClick();
        dialog.findViewById(R.id.dlg_fcc_exo_rtsp).performClick();
        String exoRtsp = dialog.rtspLabels[0].getText().toString();
        // The switches are stored on dismiss; idling runs the dismiss handling before Hawk is
        // read.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hawk.get("FCC开关", false));
        // A new dialog builds its labels from the stored values, so its first RTSP label must
        // match the one shown before closing.
        assertEquals(new FccSettingsDialog(live()).rtspLabels[0].getText().toString(), exoRtsp);
    }

    /**
     * The MPV panel saves a cycled hwdec with the cache size and, with MPV playing, replays; its conf
     * row opens the conf dialog, whose save relabels the panel.
     */
    @Test
    public void mpvSettingsSaveAndConfRow() {
        LivePlayActivity live = live();
        // Starting playback gives a current generation, and a replay must raise it by exactly one.
        live.playUrl("http://127.0.0.1:1/a.ts");
        int generation = live.playGeneration;
        MpvSettingsPanel panel = new MpvSettingsPanel(live, new PlayerRetryHandler(LivePlayActivity.actionTarget, 5));
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The hwdec row starts with focus on "mediacodec-copy", and one click cycles it to the
        // "mediacodec" value checked after the save.
        assertTrue(panel.hwdecRow.hasFocus());
        assertEquals("mediacodec-copy", panel.hwdecValue.getText().toString());
        panel.hwdecRow.performClick();
        panel.cacheSizeEdit.setText("64");
        int decoder = PlayerConfig.cachedDecoder;
        // cachedDecoder is 5 only for the save click, the state under which the save is expected
        // to replay; finally restores it even if the click throws.
        PlayerConfig.cachedDecoder = 5;
        try {
            panel.saveRow.performClick();
        } finally {
            PlayerConfig.cachedDecoder = decoder;
        }
        assertEquals("mediacodec", Hawk.get("MPV_HWDEC_OPTION", ""));
        assertEquals(64, AppConfig.getInstance().getMpvCacheMb());
        assertEquals(generation + 1, live.playGeneration);
        // The cache row opens the conf dialog as the newest dialog; saving a path stores it and
        // relabels the panel with the file name alone, "mpv.conf".
        panel.cacheRow.performClick();
        TbsCoreDialog conf = (TbsCoreDialog) ShadowDialog.getLatestDialog();
        conf.pathInput.setText("/sdcard/mpv/mpv.conf");
        conf.findViewById(R.id.btn_x5_save).performClick();
        assertEquals("/sdcard/mpv/mpv.conf", AppConfig.getMpvConfSource());
        assertEquals("mpv.conf", panel.customConfView.getText().toString());
    }

    /** The channel settings form cycles DE, takes a field and saves the string for the channel. */
    @Test
    public void channelSettingsFormSaves() {
        ChannelGroup list = new ChannelGroup();
        list.name = "list";
        LiveChannel channel = new LiveChannel();
        channel.name = "央视";
        channel.groupName = "央视";
        channel.title = list;
        // A one-element array lets the lambda record the callback, since a lambda cannot assign a
        // captured local variable.
        boolean[] done = new boolean[1];
        PlayerSettingsDialog2 dialog = new PlayerSettingsDialog2(live(), channel, null, () -> done[0] = true);
        dialog.show();
        // The DE row is cycled once, so the saved string must hold a DE= entry beside the typed
        // host.
        dialog.findViewById(R.id.row_de).performClick();
        ((EditText) dialog.form.fieldsByKey.get("HOST")).setText("example.org");
        dialog.findViewById(R.id.btn_save).performClick();
        // The stored string is read back through resolveCustomConfig for the same channel; save
        // must also run the callback and close the dialog.
        String stored = LiveConfigUtils.resolveCustomConfig(channel);
        assertTrue(stored, stored.contains("DE=") && stored.contains("example.org"));
        assertTrue(done[0]);
        assertFalse(dialog.isShowing());
    }

    /** The control row's decoder and speed buttons are the info panel's labels for those values. */
    @Test
    public void infoPanelLabelsShowDecoderAndSpeed() {
        live();
        LiveController panel = LivePlayActivity.liveController;
        // decoderPref is kept and restored after the click, because the click changes a static
        // that later tests share.
        int pref = PlayerConfig.decoderPref;
        panel.rootView.getChildAt(2).performClick();
        // The decoder button's text must equal the name PlayerConfig reports after the change.
        assertEquals(PlayerConfig.getDecoderName(), ((TextView) panel.rootView.getChildAt(2)).getText().toString());
        PlayerConfig.decoderPref = pref;
        panel.rootView.getChildAt(5).performClick();
        // Child 5 is the speed button; its text must equal formatSpeed of the info panel's current
        // speed.
        assertEquals(InfoPanel.formatSpeed(LivePlayActivity.infoPanel.speed), ((TextView) panel.rootView.getChildAt(5)).getText().toString());
    }
}
