/*
 * Tests for the subtitle settings dialog, its ASR model panel and the translation engine config
 * dialog, each on a fresh LivePlayActivity. State is set up through statics:
 * SubtitleSettingsDialog.selectedRow, LivePlayActivity.subtitleView,
 * RealtimeAsrController.INSTANCE and the AsrModelCatalog custom list. The tests reset these
 * afterwards so later tests start without them. The ASR tests write a small model folder in the
 * cache dir and import it, so no download is needed. Key handling is tested by calling onKey
 * directly after choosing a row.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.RecyclerView;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.RealtimeAsrController;
import app.live.adapter.FallbackClickHandler;
import app.live.adapter.MarqueeItemHolder;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.testing.MainLooper;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The subtitle settings dialog, its model panel and the translation-engine config dialog. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleDialogsTest {

    private LivePlayActivity live() {
        return Robolectric.buildActivity(LivePlayActivity.class).setup().get();
    }

    /** Keys and clicks store offset, translation and language, and the saved position moves the live view. */
    @Test
    public void settingsStoreAndApply() {
        LivePlayActivity live = live();
        // The live view is made by whoever shows subtitles; nothing on the activity creates it.
        LivePlayActivity.subtitleView = new SubtitleView(live, null);
        SubtitleSettingsDialog dialog = new SubtitleSettingsDialog(live);
        dialog.show();
        // selectedRow picks the row that D-pad keys act on; right on row 1 raises the secondary
        // offset from 0 to 1.
        SubtitleSettingsDialog.selectedRow = 1;
        dialog.onKey(null, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, AppConfig.getInstance().getSecondaryOffset());
        // Applying the style moves the view by the stored offset, and a positive offset lifts it,
        // so translationY turns negative.
        dialog.applySubtitleStyle();
        assertTrue(LivePlayActivity.subtitleView.getTranslationY() < 0);
        // The static view is cleared so later steps and tests do not style this one.
        LivePlayActivity.subtitleView = null;

        dialog.findViewById(R.id.translation_toggle).performClick();
        assertTrue(AppConfig.getInstance().isTranslationEnabled());
        // Turning translation on relabels vadToggleView as "已开启".
        assertEquals("已开启", dialog.vadToggleView.getText().toString());

        dialog.findViewById(R.id.translation_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The language picker is a ShortcutMenuDialog; picking adapter position 2 must store
        // translation index 2.
        ShortcutMenuDialog picker = (ShortcutMenuDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.mBackupListRecyclerView);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, AppConfig.getInstance().getTranslationIndex());
    }

    /** The 语音识别 switch starts and stops recognition of the chosen model; a live screen started with it on starts it. */
    @Test
    public void asrSwitchStartsAndStopsRecognition() throws Exception {
        LivePlayActivity live = live();
        File folder = new File(live.getCacheDir(), "sherpa-onnx-streaming-paraformer-bilingual");
        folder.mkdirs();
        // The files are the least that import and activation accept: a tokens file and 100-byte
        // encoder and decoder models.
        Files.write(new File(folder, "tokens.txt").toPath(), "a 0\n".getBytes());
        Files.write(new File(folder, "encoder.int8.onnx").toPath(), new byte[100]);
        Files.write(new File(folder, "decoder.int8.onnx").toPath(), new byte[100]);
        assertTrue(AsrModelManager.activate(live, AsrModelManager.importModel(live, folder.getPath())));
        // The controller is a singleton, so finally stops recording and clears the custom models
        // for later tests.
        RealtimeAsrController asr = RealtimeAsrController.INSTANCE;
        try {
            SubtitleSettingsDialog dialog = new SubtitleSettingsDialog(live);
            dialog.show();
            dialog.findViewById(R.id.asr_toggle).performClick();
            // One toggle click starts a session; the second must stop it, leaving running false
            // and session null.
            MainLooper.await(() -> asr.session != null);
            dialog.findViewById(R.id.asr_toggle).performClick();
            MainLooper.await(() -> !asr.running.get() && asr.session == null);

            // With ASR stored as enabled, a newly built live screen must start recognition by
            // itself.
            AppConfig.getInstance().setAsrEnabled(true);
            live();
            MainLooper.await(() -> asr.session != null);
        } finally {
            asr.setRecording(false);
            AsrModelCatalog.customModels.clear();
            AsrModelCatalog.customLoaded = false;
        }
    }

    /** The frame follows the D-pad over the swatches; the colour picked with OK and the saved size reach the live screen's subtitle line. */
    @Test
    public void pickedStyleReachesLiveSubtitle() {
        LivePlayActivity live = live();
        // Size 30 and stroke index 7 are stored before the dialog opens, so they are the values
        // the live line must show.
        Hawk.put("subtitleSize", 30);
        AppConfig.getInstance().setStrokeColorIndex(7);
        SubtitleSettingsDialog dialog = new SubtitleSettingsDialog(live);
        dialog.show();
        // Enter on row 2 opens the WindowPickerDialog swatch grid.
        SubtitleSettingsDialog.selectedRow = 2;
        dialog.onKey(null, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        WindowPickerDialog picker = (WindowPickerDialog) ShadowDialog.getLatestDialog();
        // Right then down from position 0 must end on position 7, and selectedPosition follows
        // focus before any click; only that row shows the frame.
        picker.windowGrid.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        picker.windowGrid.findFocus().focusSearch(View.FOCUS_RIGHT).requestFocus();
        picker.windowGrid.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, picker.windowAdapter.selectedPosition);
        assertNotNull(((FallbackClickHandler) picker.windowGrid.findViewHolderForAdapterPosition(7)).selectedBorder.getBackground());
        assertNull(((FallbackClickHandler) picker.windowGrid.findViewHolderForAdapterPosition(0)).selectedBorder.getBackground());
        // Clicking the focused swatch applies colour 7 as fill and stroke, and the stored 30 sp
        // size in pixels, to the first line of live_subtitle.
        picker.windowGrid.findFocus().performClick();

        TextView line = (TextView) ((ViewGroup) live.findViewById(R.id.live_subtitle)).getChildAt(0);
        assertEquals(DebugState.fillColors[7], line.getCurrentTextColor());
        assertEquals(DebugState.strokeColors[7], line.getShadowColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, live.getResources().getDisplayMetrics()),
                line.getTextSize(), 0.01f);
    }

    /** The panel lists the catalog, queues behind a download, cancels the queued one and deletes a ready one. */
    @Test
    public void modelPanelQueueCancelDelete() throws Exception {
        LivePlayActivity live = live();
        File folder = new File(live.getCacheDir(), "my-model");
        folder.mkdirs();
        Files.write(new File(folder, "tokens.txt").toPath(), "a 0\n".getBytes());
        Files.write(new File(folder, "model.int8.onnx").toPath(), new byte[100]);
        // The imported folder becomes a ready custom model, which the panel lists and the delete
        // step removes.
        String custom = AsrModelManager.importModel(live, folder.getPath());

        ModelDownloadDialog panel = new ModelDownloadDialog(live, null);
        panel.show();
        // The list loads in the background; the wait ends once it holds every catalog model.
        MainLooper.await(() -> panel.modelAdapter.getItemCount() == AsrModelCatalog.getAllModels().length);

        String busy = panel.modelAdapter.items.get(0);
        String other = panel.modelAdapter.items.get(1);
        // Marking the first model as downloading makes enqueueing the second queue it rather than
        // start it; finally clears the mark so no model stays marked busy.
        assertTrue(AsrModelManager.tryStartDownload(busy));
        try {
            panel.enqueueModel(other);
            assertTrue(AsrModelManager.isQueued(other));
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking a queued row's subtitle cancels its place in the queue.
            holder(panel, other).subtitle.performClick();
            assertFalse(AsrModelManager.isQueued(other));
        } finally {
            AsrModelManager.downloading.remove(busy);
        }

        // The badge on a ready model asks for confirmation in parentDialog; confirming deletes it,
        // so it is no longer ready.
        holder(panel, custom).badge.performClick();
        ImmersiveDialog confirm = panel.parentDialog;
        confirm.findViewById(R.id.dialog_common_confirm).performClick();
        assertFalse(AsrModelManager.isReady(live, custom));
        AsrModelCatalog.customModels.clear();
        AsrModelCatalog.customLoaded = false;
    }

    private static MarqueeItemHolder holder(ModelDownloadDialog panel, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling, then measuring and laying out at a fixed 1000 by 2000 size, makes the
        // RecyclerView bind the row; without a layout no holder exists for it.
        panel.modelList.scrollToPosition(panel.modelAdapter.positionOf(id));
        panel.modelList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        panel.modelList.layout(0, 0, 1000, 2000);
        return (MarqueeItemHolder) panel.modelList.findViewHolderForAdapterPosition(panel.modelAdapter.positionOf(id));
    }

    /** The engine config dialog stores base URL, key and model on complete. */
    @Test
    public void engineConfigSaves() {
        FocusHolder config = new FocusHolder(live());
        config.show();
        config.baseUrlInput.setText("http://127.0.0.1:9/v1");
        // Surrounding spaces in the key are trimmed, so " sk-1 " is stored as "sk-1".
        config.apiKeyInput.setText(" sk-1 ");
        // An empty model name is stored as the default "deepseek-flash"; complete also closes the
        // dialog.
        config.modelInput.setText("");
        config.findViewById(R.id.completeButton).performClick();
        assertEquals("http://127.0.0.1:9/v1", AppConfig.getSubtitleLlmBaseUrl());
        assertEquals("sk-1", Hawk.get("字幕大模型密钥", ""));
        assertEquals("deepseek-flash", AppConfig.getSubtitleLlmModel());
        assertFalse(config.isShowing());
    }
}
