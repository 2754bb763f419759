/*
 * Builds the live player's subtitle settings dialog, a D-pad menu of eight rows: two offset
 * sliders, fill and stroke colour, translation switch and language, translation engine and its
 * configuration, speech recognition switch and model, VAD model and sentence-split silence, and
 * original-text display. Keys move the static selectedRow and the per-row sub-targets, and
 * refreshHighlights repaints the focus state after each move. Each action writes AppConfig and
 * Hawk, then calls DebugState.refresh and the matching refresh methods so the labels follow the
 * stored values. applySubtitleStyle restyles both the in-dialog preview and the activity's live
 * subtitle view, while previewSubtitle restyles only the preview with unsaved values. Secondary
 * dialogs (colour pickers, language list, model download, silence slider) are handed small
 * callback objects that carry a reference to this dialog.
 */
package app.live.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.SubtitleView;

import app.asr.AsrModelCatalog;
import app.asr.ModelInfo;
import app.asr.AsrModelManager;
import app.asr.WarmupTask;
import app.js.bridge.BusHolder;
import app.live.adapter.SubtitleLanguageAdapter;
import app.log.DebugState;
import app.log.ViewPostTask;
import app.media4.SeekChangeAdapter;
import app.model.ShortcutTask;
import app.player.PlayerConfig;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import app.ui.overlay.ActionModeAnimListener;
import app.ui.overlay.GridSpacingItemDecoration;
import app.ui.overlay.SeekBarCallback;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.Set;

/**
 * 字幕设置弹窗：样式、翻译与语音识别。
 */
public final class SubtitleSettingsDialog extends ImmersiveDialog implements SeekBarCallback, View.OnKeyListener {

    /**
     * Static, so the highlighted row survives closing and reopening the dialog and is shared by
     * every instance; onKey keeps it within 0..textViews.length-1, which is 0..7 with the eight
     * labels built in the constructor.
     */
    public static int selectedRow; // 当前选中的行（0..7）

    /**
     * Supplies the theme colour for highlights and seek-bar progress, and is the parent of every
     * secondary dialog opened here.
     */
    public final LivePlayActivity activity;
    /**
     * Preview view inside the dialog, separate from LivePlayActivity.liveSubtitleView, which
     * applySubtitleStyle also restyles.
     */
    public final SubtitleView subtitleView;

    public final SmoothSeekBar syncSeekBar;
    public final TextView syncValueText;
    public final SmoothSeekBar secondarySeekBar;
    public final TextView secondaryValueText;
    public final View backgroundPreview;
    public final View borderPreview;
    public final TextView fillColorView;
    public final TextView strokeColorView;
    /**
     * Bound to translation_toggle, the left option of row 3; refreshTranslationState writes its
     * on/off text.
     */
    public final TextView vadToggleView;
    /**
     * Bound to translation_language, the right option of row 3; it can be reached only while
     * translation is on.
     */
    public final TextView modelView;
    /**
     * Bound to asr_model_view, the right option of row 5; it shows a fixed label, and pressing
     * Enter on it opens the model download dialog.
     */
    public final TextView targetLanguage;
    public final TextView engineView;
    public final TextView engineConfigView;
    public final TextView asrToggleView;
    public final TextView vadNameView;
    public final TextView silenceView;
    /**
     * Row labels; the array index is the row number used by selectedRow, onKey and
     * refreshHighlights, so reordering the array changes which key action each row gets.
     */
    public final TextView[] textViews;
    public final View[] optionViews;

    public int colorTarget = 0; // 0=填充色, 1=描边色
    public int vadTarget = 0;   // 翻译行：0=总开关 1=目标语言
    public int engineTarget = 0; // 引擎行：0=翻译引擎 1=引擎配置
    public int recognizeTarget = 0; // 字幕识别行：0=识别开关 1=识别模型
    public int silenceTarget = 0; // VAD 行：0=VAD模型 1=切句静音
    public final TextView originalTextView;
    /**
     * Created the first time row 5's right option is used and reused afterwards, so its state
     * lasts as long as this dialog.
     */
    public ModelDownloadDialog playbackScreen;

    /**
     * Views are looked up first, then slider ranges and saved values, then click listeners, and
     * only then the refresh calls, because those read the final fields assigned here.
     */
    public SubtitleSettingsDialog(LivePlayActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_subtitle_settings);
        setCanceledOnTouchOutside(true);
        this.activity = activity;

        LinearLayout settingsRoot = findViewById(R.id.subtitle_dialog_root);
        subtitleView = findViewById(R.id.subtitle_preview_view);

        TextView syncLabel = findViewById(R.id.sync_label);
        syncSeekBar = findViewById(R.id.sync_seekbar);
        syncValueText = findViewById(R.id.sync_value);
        TextView secondaryLabel = findViewById(R.id.secondary_sync_label);
        secondarySeekBar = findViewById(R.id.secondary_seekbar);
        secondaryValueText = findViewById(R.id.secondary_value);
        TextView colorLabel = findViewById(R.id.color_label);
        fillColorView = findViewById(R.id.fill_color_preview_text);
        backgroundPreview = findViewById(R.id.background_color_preview);
        strokeColorView = findViewById(R.id.stroke_color_preview);
        borderPreview = findViewById(R.id.border_color_preview);
        TextView translationLabel = findViewById(R.id.translation_label);
        vadToggleView = findViewById(R.id.translation_toggle);
        modelView = findViewById(R.id.translation_language);
        TextView engineLabel = findViewById(R.id.engine_label);
        engineView = findViewById(R.id.translation_engine);
        engineConfigView = findViewById(R.id.translation_engine_config);
        TextView recognizeLabel = findViewById(R.id.recognize_label);
        asrToggleView = findViewById(R.id.asr_toggle);
        targetLanguage = findViewById(R.id.asr_model_view);
        TextView vadLabel = findViewById(R.id.vad_label);
        vadNameView = findViewById(R.id.vad_name_view);
        silenceView = findViewById(R.id.silence_view);
        TextView originalLabel = findViewById(R.id.original_text_label);
        originalTextView = findViewById(R.id.original_text_toggle);

        // Labels and row containers are listed in the same order, so index i of textViews and of
        // optionViews is the same row.
        textViews = new TextView[]{syncLabel, secondaryLabel, colorLabel, translationLabel, engineLabel, recognizeLabel, vadLabel, originalLabel};
        optionViews = new View[]{
                findViewById(R.id.sync_row),
                findViewById(R.id.secondary_row),
                findViewById(R.id.color_row),
                findViewById(R.id.translation_row),
                findViewById(R.id.engine_row),
                findViewById(R.id.recognize_row),
                findViewById(R.id.vad_row),
                findViewById(R.id.original_text_row)
        };
        // The range is set before the saved offset is restored; the same -6..23 bounds are
        // repeated in bindSeekBar and onKey, so all three places must change together.
        syncSeekBar.setMin(-6);
        syncSeekBar.setMax(23);
        int savedOffset = AppConfig.getInstance().getSubtitleOffset();
        syncSeekBar.setProgress(savedOffset);
        syncValueText.setText(String.valueOf(savedOffset));
        syncSeekBar.setOnSeekChangeListener(this);

        // Secondary offset range 0..8, repeated in bindSeekBar and in the Left/Right handlers of
        // onKey.
        secondarySeekBar.setMin(0);
        secondarySeekBar.setMax(8);
        int savedSecondaryOffset = AppConfig.getInstance().getSecondaryOffset();
        secondarySeekBar.setProgress(savedSecondaryOffset);
        secondaryValueText.setText(String.valueOf(savedSecondaryOffset));
        secondarySeekBar.setOnSeekChangeListener(this);

        // 点击选项直接执行对应操作
        fillColorView.setOnClickListener(new ClickAction(this, 9));
        // Each ClickAction carries an index that selects the action it runs on this dialog; fill
        // colour uses 9 and stroke colour 0, so these numbers do not match the row numbers.
        strokeColorView.setOnClickListener(new ClickAction(this, 0));
        vadToggleView.setOnClickListener(new ClickAction(this, 1));
        modelView.setOnClickListener(new ClickAction(this, 2));
        engineView.setOnClickListener(new ClickAction(this, 3));
        // These options are null-checked because findViewById returns null when the layout lacks
        // the id; the refresh methods repeat the same checks.
        if (engineConfigView != null) {
            engineConfigView.setOnClickListener(new ClickAction(this, 4));
        }
        if (asrToggleView != null) {
            asrToggleView.setOnClickListener(new ClickAction(this, 5));
        }
        if (targetLanguage != null) {
            targetLanguage.setOnClickListener(new ClickAction(this, 6));
        }
        if (vadNameView != null) {
            vadNameView.setOnClickListener(new ClickAction(this, 7));
        }
        if (silenceView != null) {
            silenceView.setOnClickListener(new ClickAction(this, 8));
        }
        originalTextView.setOnClickListener(new ClickAction(this, 10));
        // refreshTranslationState already calls refreshLanguageLabel and refreshEngineLabel itself
        // when those views exist, so the later explicit calls repeat that work.
        refreshTranslationState();
        refreshAsrState();
        if (targetLanguage != null) {
            // The recognition-model option keeps this fixed text; it is set here and in
            // refreshAll, and nothing in this class changes it afterwards.
            targetLanguage.setText("\u8bc6\u522b\u6a21\u578b");
        }
        refreshVadLabels();
        refreshColorPreviews();
        refreshLanguageLabel();
        refreshEngineLabel();
        syncSeekBar.setProgressColor(activity.getThemeColor());
        secondarySeekBar.setProgressColor(activity.getThemeColor());
        applySubtitleStyle();

        settingsRoot.setOnKeyListener(this);
        // Posted rather than run directly, so the focus request runs on the UI thread after the
        // constructor has finished and the root view is attached.
        settingsRoot.post(new FocusRequestRunnable2(settingsRoot, 1));
        // 确保 AsrModelManager 已初始化
        Set<?> models = AsrModelManager.downloading;
        // 后台预热语音识别模型
        Context applicationContext = activity.getApplicationContext();
        // Warm-up runs on its own named thread so opening the dialog does not wait for it; nothing
        // here joins or cancels that thread.
        new Thread(new WarmupTask(applicationContext, 0), "asr-ready-warm").start();
    }

    /**
     * Gives a view a rounded colour swatch with 4 dp corners and a 1 dp white border at alpha 128
     * of 255; on a density-2 screen that is an 8 px radius and a 2 px stroke. A null view is
     * ignored.
     */
    public static void applyRoundedBackground(int bgColor, View targetView) {
        if (targetView == null) return;

        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, targetView.getResources().getDisplayMetrics());
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, targetView.getResources().getDisplayMetrics());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(cornerRadius);
        // The cast truncates the stroke width, so at density 1.5 the 1.5 px stroke becomes 1 px.
        drawable.setStroke((int) strokeWidth, Color.argb(128, 255, 255, 255));

        targetView.setBackground(drawable);
    }

    /**
     * Re-applies the saved style to the preview (null override) and resets its cue list to one
     * centred preview line, so the preview always has a line to render.
     */
    public final void applySubtitleStyle() {
        int previewDelay;
        if (subtitleView != null) {
            DebugState.applyStyle(subtitleView, null);
            String previewText = "\u5b57\u5e55\u9884\u89c8\u6548\u679c";
            java.util.List<store.SubtitleCue> cues = Collections.singletonList(new store.SubtitleCue(previewText, Layout.Alignment.ALIGN_CENTER, null, null, 0.5f, 0, 1, -3.4028235E38F, 1, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, false, -16777216, Integer.MIN_VALUE, 0f, 0));
            subtitleView.setCues(cues);
            // The saved secondary offset goes to a ViewPostTask in mode 2, whereas previewSubtitle
            // uses mode 1 with its own value.
            previewDelay = AppConfig.getInstance().getSecondaryOffset();
            subtitleView.post(new ViewPostTask(subtitleView, previewDelay, 2));
            subtitleView.setVisibility(View.VISIBLE);
        }
        // The live view is a static field on LivePlayActivity and may be null; only its style is
        // reapplied, and its cues are left alone.
        SubtitleView liveSubtitle = LivePlayActivity.subtitleView;
        if (liveSubtitle != null) {
            DebugState.applyStyle(liveSubtitle, null);
        }
    }

    /**
     * Re-reads every stored value into the controls for a dialog that already exists; unlike the
     * constructor it attaches no listeners, so it is safe to call repeatedly.
     */
    public final void refreshAll() {
        int syncOffset = AppConfig.getInstance().getSubtitleOffset();
        syncSeekBar.setProgress(syncOffset);
        syncValueText.setText(String.valueOf(syncOffset));
        int secondaryOffset = AppConfig.getInstance().getSecondaryOffset();
        secondarySeekBar.setProgress(secondaryOffset);
        secondaryValueText.setText(String.valueOf(secondaryOffset));
        refreshTranslationState();
        refreshAsrState();
        if (targetLanguage != null) {
            targetLanguage.setText("\u8bc6\u522b\u6a21\u578b");
        }
        refreshVadLabels();
        refreshColorPreviews();
        refreshLanguageLabel();
        refreshEngineLabel();
        applySubtitleStyle();
        syncSeekBar.setProgressColor(activity.getThemeColor());
        secondarySeekBar.setProgressColor(activity.getThemeColor());
    }

    /**
     * Does nothing; the dialog instance keeps its sub-targets and playbackScreen across
     * dismissals.
     */
    @Override
    public final void onDismiss() {
    }

    /**
     * Commits the given bar's progress: it is clamped to that bar's range, saved in AppConfig,
     * shown, and re-applied through applySubtitleStyle. For example, a sync progress of 30 is
     * saved as 23 and a secondary progress of -1 as 0; any other bar is ignored.
     */
    @Override
    public final void bindSeekBar(SmoothSeekBar seekBar) {
        if (seekBar == syncSeekBar) {
            int clampedOffset = Math.max(-6, Math.min(seekBar.getProgress(), 23));
            AppConfig.getInstance().setSubtitleOffset(clampedOffset);
            syncValueText.setText(String.valueOf(clampedOffset));
            applySubtitleStyle();
        } else if (seekBar == secondarySeekBar) {
            int clampedSecondaryOffset = Math.max(0, Math.min(seekBar.getProgress(), 8));
            AppConfig.getInstance().setSecondaryOffset(clampedSecondaryOffset);
            secondaryValueText.setText(String.valueOf(clampedSecondaryOffset));
            applySubtitleStyle();
        }
    }

    /**
     * Acts only when actionMode.canceled is true. It shows the bar's current progress and previews
     * it without saving, so the stored offsets change only through bindSeekBar or the D-pad
     * handlers; the argument for the other bar stays null.
     */
    @Override
    public final void bindActionMode(ActionModeAnimListener actionMode) {
        if (!actionMode.canceled) return;
        int previewProgress = ((SmoothSeekBar) actionMode.actionBarView).getProgress();
        SmoothSeekBar previewSeekBar = (SmoothSeekBar) actionMode.actionBarView;
        if (previewSeekBar == syncSeekBar) {
            syncValueText.setText(String.valueOf(previewProgress));
            previewSubtitle(previewProgress, null);
        } else if (previewSeekBar == secondarySeekBar) {
            secondaryValueText.setText(String.valueOf(previewProgress));
            previewSubtitle(null, previewProgress);
        }
    }

    /**
     * Styles only the preview, using unsaved values carried in a BusHolder's first and second
     * fields to DebugState.applyStyle; the live view is not touched. A null secondaryOffset makes
     * ViewPostTask use the saved secondary offset, so previewSubtitle(5, null) with a saved
     * secondary of 3 posts 3.
     */
    public final void previewSubtitle(Integer syncOffset, Integer secondaryOffset) {
        BusHolder previewStyle = new BusHolder(9, false);
        previewStyle.first = syncOffset;
        previewStyle.second = secondaryOffset;
        if (subtitleView != null) {
            DebugState.applyStyle(subtitleView, previewStyle);
            subtitleView.setCues(Collections.singletonList(new store.SubtitleCue("\u5b57\u5e55\u9884\u89c8\u6548\u679c", Layout.Alignment.ALIGN_CENTER, null, null, 0.5f, 0, 1, -3.4028235E38F, 1, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, false, -16777216, Integer.MIN_VALUE, 0f, 0)));
            Integer secondaryValue = (Integer) previewStyle.second;
            int delayMs = secondaryValue != null ? secondaryValue : AppConfig.getInstance().getSecondaryOffset();
            subtitleView.post(new ViewPostTask(subtitleView, delayMs, 1));
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only key-down events; key-up returns false so the event reaches default handling. Up
     * and Down change rows, Left and Right either step a slider or switch between a row's two
     * options, and Centre or Enter runs the highlighted option.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        boolean translationEnabled = AppConfig.getInstance().isTranslationEnabled();
        // 线性菜单：上下切行，左右改当前行值，确认键执行动作
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Clamped at 0, so Up on the first row keeps it selected; the row being entered
                // has its sub-target reset so its left option is always highlighted first.
                selectedRow = Math.max(0, selectedRow - 1);
                if (selectedRow == 2) colorTarget = 0;
                if (selectedRow == 3) vadTarget = 0;
                if (selectedRow == 4) engineTarget = 0;
                if (selectedRow == 5) recognizeTarget = 0;
                if (selectedRow == 6) silenceTarget = 0;
                refreshHighlights();
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // The upper bound comes from textViews.length, so eight labels give rows 0..7.
                selectedRow = Math.min(textViews.length - 1, selectedRow + 1);
                if (selectedRow == 2) colorTarget = 0;
                if (selectedRow == 3) vadTarget = 0;
                if (selectedRow == 4) engineTarget = 0;
                if (selectedRow == 5) recognizeTarget = 0;
                if (selectedRow == 6) silenceTarget = 0;
                refreshHighlights();
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (selectedRow == 0) {
                    // Steps the sync offset down with a floor of -6: the bar, its text and the
                    // preview update first, then AppConfig stores the value. At -6, Left keeps -6
                    // and still saves it.
                    int offset = Math.max(-6, syncSeekBar.getProgress() - 1);
                    syncSeekBar.setProgress(offset);
                    // The enlarged thumb is reset by refreshHighlights once another row is
                    // selected.
                    syncSeekBar.setThumbEnlarged(true);
                    syncValueText.setText(String.valueOf(offset));
                    previewSubtitle(offset, null);
                    AppConfig.getInstance().setSubtitleOffset(offset);
                    return true;
                } else if (selectedRow == 1) {
                    int secondary = Math.max(0, secondarySeekBar.getProgress() - 1);
                    secondarySeekBar.setProgress(secondary);
                    secondarySeekBar.setThumbEnlarged(true);
                    secondaryValueText.setText(String.valueOf(secondary));
                    previewSubtitle(null, secondary);
                    AppConfig.getInstance().setSecondaryOffset(secondary);
                    return true;
                } else if (selectedRow == 2 && colorTarget == 1) {
                    colorTarget = 0;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 3 && vadTarget == 1) {
                    vadTarget = 0;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 4 && engineTarget == 1) {
                    engineTarget = 0;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 5 && recognizeTarget == 1) {
                    recognizeTarget = 0;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 6 && silenceTarget > 0) {
                    silenceTarget--;
                    refreshHighlights();
                    return true;
                }
                // Returning false lets an unhandled Left reach the default key handling, for
                // example to move focus.
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (selectedRow == 0) {
                    int offset = Math.min(23, syncSeekBar.getProgress() + 1);
                    syncSeekBar.setProgress(offset);
                    syncSeekBar.setThumbEnlarged(true);
                    syncValueText.setText(String.valueOf(offset));
                    previewSubtitle(offset, null);
                    AppConfig.getInstance().setSubtitleOffset(offset);
                    return true;
                } else if (selectedRow == 1) {
                    int secondary = Math.min(8, secondarySeekBar.getProgress() + 1);
                    secondarySeekBar.setProgress(secondary);
                    secondarySeekBar.setThumbEnlarged(true);
                    secondaryValueText.setText(String.valueOf(secondary));
                    previewSubtitle(null, secondary);
                    AppConfig.getInstance().setSecondaryOffset(secondary);
                    return true;
                } else if (selectedRow == 2 && colorTarget == 0) {
                    colorTarget = 1;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 3 && vadTarget == 0 && translationEnabled) {
                    vadTarget = 1;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 4 && engineTarget == 0) {
                    engineTarget = 1;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 5 && recognizeTarget == 0) {
                    recognizeTarget = 1;
                    refreshHighlights();
                    return true;
                } else if (selectedRow == 6 && silenceTarget < 1) {
                    silenceTarget++;
                    refreshHighlights();
                    return true;
                }
                return false;
            }
            // Always returns true, even on rows 0 and 1 where Enter has no action, so the key is
            // consumed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                if (selectedRow == 2) {
                    if (colorTarget == 0) {
                        // The colour pickers get an IndexedOwnerRef with index 1 for fill and 2
                        // for stroke, plus the matching colour array from DebugState.
                        new WindowPickerDialog(activity, "\u9009\u62e9\u5b57\u5e55\u989c\u8272", DebugState.fillColors, true, new IndexedOwnerRef(this, 1)).show();
                    } else {
                        new WindowPickerDialog(activity, "\u9009\u62e9\u63cf\u8fb9\u989c\u8272", DebugState.strokeColors, false, new IndexedOwnerRef(this, 2)).show();
                    }
                } else if (selectedRow == 3) {
                    // The language picker opens only with translation on; showLanguagePicker
                    // repeats the same check.
                    if (vadTarget == 0) toggleTranslation();
                    else if (translationEnabled) showLanguagePicker();
                } else if (selectedRow == 4) {
                    // The engine configuration dialog is not gated by the translation switch,
                    // unlike engine cycling.
                    if (engineTarget == 0) cycleTranslationEngine();
                    else new FocusHolder(activity).show();
                } else if (selectedRow == 5) {
                    if (recognizeTarget == 0) {
                        toggleAsr();
                    } else {
                        // Created lazily on the first use and kept, so later presses reshow the
                        // same instance.
                        if (playbackScreen == null) {
                            playbackScreen = new ModelDownloadDialog(activity, new IndexedOwnerRef(this, 0));
                        }
                        playbackScreen.show();
                    }
                } else if (selectedRow == 6) {
                    if (silenceTarget == 0) switchVad();
                    else showSilenceDialog();
                } else if (selectedRow == 7) {
                    toggleOriginal();
                }
                return true;
            }
            default:
                return false;
        }
    }


    /**
     * Repaints the focus state: the selected row's label takes the theme colour and the others
     * turn white, and an option is drawn as selected only when both its row and its sub-target
     * match. Options whose enabled flag is the translation switch are dimmed while translation is
     * off.
     */
    public final void refreshHighlights() {
        for (int i = 0; i < textViews.length; i++) {
            TextView tv = textViews[i];
            if (tv == null) continue;
            tv.setTextColor(i == selectedRow ? activity.getThemeColor() : 0xFFFFFFFF);
        }
        styleOption(fillColorView, selectedRow == 2 && colorTarget == 0, true);
        styleOption(strokeColorView, selectedRow == 2 && colorTarget == 1, true);
        boolean enabled = AppConfig.getInstance().isTranslationEnabled();
        styleOption(vadToggleView, selectedRow == 3 && vadTarget == 0, true);
        styleOption(modelView, selectedRow == 3 && vadTarget == 1, enabled);
        // The engine option follows the translation switch, while its configuration option is
        // always enabled.
        styleOption(engineView, selectedRow == 4 && engineTarget == 0, enabled);
        styleOption(engineConfigView, selectedRow == 4 && engineTarget == 1, true);
        styleOption(asrToggleView, selectedRow == 5 && recognizeTarget == 0, true);
        styleOption(targetLanguage, selectedRow == 5 && recognizeTarget == 1, true);
        styleOption(vadNameView, selectedRow == 6 && silenceTarget == 0, true);
        styleOption(silenceView, selectedRow == 6 && silenceTarget == 1, true);
        styleOption(originalTextView, selectedRow == 7, enabled);
        // 只有选中行的滑条显示滑块背景，其余取消放大
        if (syncSeekBar != null) {
            boolean ok = selectedRow == 0;
            syncSeekBar.setThumbBackgroundVisible(ok);
            if (!ok) syncSeekBar.setThumbEnlarged(false);
        }
        if (secondarySeekBar != null) {
            boolean ok = selectedRow == 1;
            secondarySeekBar.setThumbBackgroundVisible(ok);
            if (!ok) secondarySeekBar.setThumbEnlarged(false);
        }
    }

    /**
     * A disabled view gets alpha 0.55 and never the selected background, so it never looks
     * focused; text is white in both branches, and a null view is ignored.
     */
    public static void styleOption(TextView view, boolean selected, boolean enabled) {
        if (view == null) return;
        view.setAlpha(enabled ? 1f : 0.55f);
        if (selected && enabled) {
            view.setBackground(LivePlayActivity.getSelectedBackground());
            view.setTextColor(0xFFFFFFFF);
        } else {
            view.setBackgroundResource(R.drawable.dialog_subtitle_item_background);
            view.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * Flips the stored VAD choice with XOR after clamping to 0..1: a stored 0 becomes 1, 1 becomes
     * 0, and an out-of-range 7 is clamped to 1 and becomes 0. refreshVadLabels reads the same Hawk
     * key with the same default and clamp, so both agree.
     */
    public final void switchVad() {
        AppConfig cfg = AppConfig.getInstance();
        int saved = Hawk.get("\u5b57\u5e55\u8bc6\u522bVAD", cfg.defaultVadMode);
        int saveIdx = Math.max(0, Math.min(1, saved));
        int newIdx = saveIdx ^ 1; // 在 Silero 与 TenVad 之间切换
        cfg.setVad(newIdx);
        refreshVadLabels();
        refreshHighlights();
        // Whether the current ASR model is found and built in decides the toast text; choosing
        // TenVad starts the background UiActionTask(1) thread only when the model is not built in
        // or not in the catalog.
        ModelInfo tenModel = AsrModelCatalog.findModel(cfg.getAsrModel());
        boolean tenMain = tenModel != null && tenModel.builtIn;
        if (newIdx == 1) {
            if (tenMain) {
                ToastUtils.show(2, "\u5df2\u9009 TenVad\uff08\u4ec5\u79bb\u7ebf\u751f\u6548\uff09\uff1b\u6d41\u5f0f\u64ad\u653e\u4e2d\u4e0d\u4e0b\u8f7d");
            } else {
                ToastUtils.show(2, "TenVad\uff1a\u9996\u6b21\u7528\u5c06\u81ea\u52a8\u4e0b\u8f7d\uff1b\u4e2d\u82f1\u6df7/\u566a\u5e95\u901a\u5e38\u66f4\u7a33");
                new Thread(new UiActionTask(1), "asr-ten-vad").start();
            }
        } else {
            ToastUtils.show(0, tenMain ? "VAD\uff1aSilero\uff08\u6d41\u5f0f\u6682\u4e0d\u7528\uff09" : "VAD\uff1aSilero");
        }
    }

    /**
     * Opens a separate slider dialog for the sentence-split silence. The value lives in a
     * one-element final array, so the slider listener can update it and the dismiss listener sees
     * the last value; the start value is normalised so it sits on the slider's grid of 10.
     */
    public final void showSilenceDialog() {
        float d = activity.getResources().getDisplayMetrics().density;
        final int[] silenceMs = new int[]{ normalizeSilence(AppConfig.getInstance().getSilenceMs()) };
        ImmersiveDialog dialog = new ImmersiveDialog(activity, R.style.AppDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_silence_detail);
        TextView title = dialog.findViewById(R.id.silence_detail_title);
        TextView hint = dialog.findViewById(R.id.silence_detail_hint);
        TextView close = dialog.findViewById(R.id.silence_detail_close);
        final SmoothSeekBar slider = dialog.findViewById(R.id.silence_detail_slider);
        // This VolumeListener (mode 0) goes to the slider's change adapter, and a second one in
        // mode 1 goes to the dismiss listener.
        VolumeListener refreshLabel = new VolumeListener(this, 0);
        if (title != null) {
            title.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            title.setText(formatSilence(silenceMs[0]));
        }
        if (hint != null) {
            hint.setText("\u4eba\u58f0\u505c\u987f\u8d85\u8fc7\u8fd9\u4e2a\u65f6\u95f4\uff0c\u5c31\u5f53\u4f5c\u4e00\u53e5\u7ed3\u675f\u5e76\u6362\u6210\u4e0b\u4e00\u53e5\u3002\u6570\u503c\u8d8a\u5c0f\u5207\u5f97\u8d8a\u65e9\uff0c\u8bbe\u4e3a 0 \u5219\u4e0d\u6309\u9759\u97f3\u5207\u53e5\u3002");
            hint.setGravity(android.view.Gravity.START);
            hint.setLineSpacing(4f * d, 1f);
            hint.setVisibility(View.VISIBLE);
            // 说明文字左右内边距与滑条的左内边距对齐
            int labelLeftInset;
            if (slider != null) {
                labelLeftInset = slider.getPaddingLeft();
            } else {
                labelLeftInset = Math.round(22f * d);
            }
            hint.setPadding(labelLeftInset, hint.getPaddingTop(),
                    labelLeftInset, hint.getPaddingBottom());
            ViewGroup.LayoutParams lp = hint.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp =
                        (ViewGroup.MarginLayoutParams) lp;
                mlp.topMargin = Math.round(6f * d);
                hint.setLayoutParams(mlp);
            }
        }
        if (close != null) {
            close.setVisibility(View.GONE);
        }
        // The range 0..2000 with step 10 matches the bounds and rounding of normalizeSilence.
        if (slider != null) {
            slider.setMin(0);
            slider.setMax(2000);
            slider.setStep(10);
            slider.setProgress(silenceMs[0]);
            slider.setShowTicks(false); // 去刻度
            slider.setShowTickLabels(false); // 去数值
            ViewGroup.LayoutParams lp = slider.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.topMargin = Math.round(2f * d);
                mlp.bottomMargin = 0;
                mlp.height = Math.round(36f * d);
                slider.setLayoutParams(mlp);
            }
            slider.setProgressColor(activity.getThemeColor());
            slider.setThumbBackgroundVisible(true);
            slider.setOnSeekChangeListener(new SeekChangeAdapter(silenceMs, title, refreshLabel, 1));
            slider.setOnKeyListener(new SeekKeyListener(slider, dialog));
            // The title is set again after the listener is attached; the earlier call covers the
            // case where the slider is missing.
            if (title != null) {
                title.setText(formatSilence(silenceMs[0]));
            }
            slider.requestFocus();
        }
        // The dismiss listener gets the same array, so it sees whatever value the slider last
        // wrote.
        dialog.setOnDismissListener(new ValueDismissListener(new VolumeListener(this, 1), silenceMs));
        dialog.show();
    }

    /** 把静音时长取整到 10 ms，并限制在 0–2000 */
    public static int normalizeSilence(int v) {
        // Rounds to the nearest 10, then caps: 1234 gives 1230, 5 gives 10 because 0.5 rounds up,
        // 2005 gives 2010 which is capped to 2000, and any value at or below 0 gives 0.
        return v <= 0 ? 0 : Math.min(2000, Math.round(v / 10f) * 10);
    }

    /** 静音弹窗标题：`切句静音  N ms` */
    public static String formatSilence(int v) {
        return "\u5207\u53e5\u9759\u97f3  " + v + " ms";
    }

    /**
     * The VAD label shows TenVad for index 1 and Silero otherwise; a silence of 0 or less shows a
     * fixed off label instead of a number.
     */
    public final void refreshVadLabels() {
        AppConfig cfg = AppConfig.getInstance();
        TextView nameTv = vadNameView;
        if (nameTv != null) {
            int idx = Math.max(0, Math.min(1, Hawk.get("\u5b57\u5e55\u8bc6\u522bVAD", cfg.defaultVadMode)));
            nameTv.setText(idx == 1 ? "TenVad" : "Silero");
        }
        TextView msTv = silenceView;
        if (msTv != null) {
            int ms = cfg.getSilenceMs();
            msTv.setText(ms <= 0 ? "\u9759\u97f3\u5173" : androidx.activity.result.ResultUtils.appendInt(ms, "\u9759\u97f3"));
        }
    }

    public final void refreshColorPreviews() {
        int fillIdx = AppConfig.getInstance().getFillColorIndex();
        int[] fillColors = DebugState.fillColors;
        // An index outside 0..23 falls back to the first entry, so a stored 30 shows
        // fillColors[0]; the stroke colour below follows the same rule.
        int fillColor = (fillIdx >= 0 && fillIdx < 24) ? fillColors[fillIdx] : fillColors[0];
        applyRoundedBackground(fillColor, backgroundPreview);

        int outlineIdx = AppConfig.getInstance().getStrokeColorIndex();
        int[] strokeColors = DebugState.strokeColors;
        int outlineColor = (outlineIdx >= 0 && outlineIdx < 24) ? strokeColors[outlineIdx] : strokeColors[0];
        applyRoundedBackground(outlineColor, borderPreview);
    }

    /**
     * Flips translation by writing the AppConfig field and the Hawk key directly;
     * DebugState.refresh runs before the views refresh, and the toast text is chosen from the old
     * value.
     */
    public final void toggleTranslation() {
        boolean prev = AppConfig.getInstance().isTranslationEnabled();
        boolean next = !prev;
        AppConfig.getInstance().translationEnabled = next;
        Hawk.put("\u5b57\u5e55\u7ffb\u8bd1", next);
        DebugState.refresh();
        refreshTranslationState();
        refreshHighlights();
        applySubtitleStyle();
        ToastUtils.show(0, !prev ? "\u5b57\u5e55\u7ffb\u8bd1\u5df2\u5f00\u542f" : "\u5b57\u5e55\u7ffb\u8bd1\u5df2\u5173\u95ed");
    }

    /**
     * Does nothing while translation is off. The recycler view and adapter are stored on the
     * dialog before the listeners are attached, and item selection goes through a
     * CallbackDispatcher carrying an IndexedOwnerRef to this dialog.
     */
    public final void showLanguagePicker() {
        if (!AppConfig.getInstance().isTranslationEnabled()) return;
        ShortcutMenuDialog dialog = new ShortcutMenuDialog(activity, R.style.AppDialog);
        dialog.setContentView(R.layout.dialog_subtitle_list);
        dialog.setCanceledOnTouchOutside(true);
        View listRoot = dialog.findViewById(R.id.subtitle_list_root);
        TextView titleView = dialog.findViewById(R.id.subtitle_list_title);
        titleView.setText("\u9009\u62e9\u7ffb\u8bd1\u8bed\u8a00");
        CustomRecyclerView rv = dialog.findViewById(R.id.mBackupListRecyclerView);
        dialog.recyclerView = rv;
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.addItemDecoration(new GridSpacingItemDecoration(1, 6));
        InputWatchers.configureFocus(rv, false);
        SubtitleLanguageAdapter adapter = new SubtitleLanguageAdapter(activity, rv);
        dialog.adapter = adapter;
        rv.setAdapter(adapter);
        rv.setSelection(Math.max(0, AppConfig.getInstance().getTranslationIndex()));
        adapter.setOnSelectListener(new CallbackDispatcher(dialog, new IndexedOwnerRef(this, 0), 3));
        rv.setOnItemListener(new MultiCallback(dialog, 11));
        listRoot.setOnKeyListener(new KeyDispatcher(dialog, 4));
        dialog.show();
    }

    public final void refreshLanguageLabel() {
        TextView languageView = this.modelView;
        if (languageView == null) return;
        int language = AppConfig.getInstance().getTranslationIndex();
        languageView.setText(DebugState.languageNames[language]);
    }

    public final void refreshEngineLabel() {
        TextView engineView = this.engineView;
        if (engineView == null) return;
        int type = AppConfig.getInstance().getTranslationEngine();
        // An engine index outside 0..7 is shown as entry 2, so a stored 9 displays engineNames[2].
        if (type < 0 || type >= 8) {
            type = 2;
        }
        engineView.setText(DebugState.engineNames[type]);
        TextView engineConfigView = this.engineConfigView;
        if (engineConfigView != null) {
            engineConfigView.setText("\u5f15\u64ce\u914d\u7f6e");
        }
    }

    /** 循环切换翻译引擎 */
    public final void cycleTranslationEngine() {
        if (!AppConfig.getInstance().isTranslationEnabled()) return;
        // Wraps with %8, so 7 becomes 0. A negative stored value gives a negative remainder, for
        // example -3 becomes -2, which the range check below turns into 2.
        int next = (AppConfig.getInstance().getTranslationEngine() + 1) % 8;
        AppConfig cfg = AppConfig.getInstance();
        // AppConfig.reload runs before the new engine is assigned and saved under the Hawk key.
        cfg.reload();
        int engine = next >= 0 && next < 8 ? next : 2;
        cfg.translationEngine = engine;
        Hawk.put("\u5b57\u5e55\u7ffb\u8bd1\u5f15\u64ce", engine);
        DebugState.refresh();
        refreshEngineLabel();
        refreshHighlights();
        applySubtitleStyle();
        ToastUtils.show(0, "\u7ffb\u8bd1\u5f15\u64ce\uff1a"
                + DebugState.engineNames[next < 0 || next >= 8 ? 2 : next]);
    }

    /**
     * The text shows the current flag only; the colour is reset to white each time.
     */
    public final void refreshAsrState() {
        TextView asrToggleView = this.asrToggleView;
        if (asrToggleView == null) return;
        boolean on = AppConfig.getInstance().isAsrEnabled();
        asrToggleView.setText(on ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed");
        asrToggleView.setTextColor(Color.WHITE);
    }

    /** 切换语音识别开关 */
    public final void toggleAsr() {
        // Enabling needs a stored recognition-model key; without one, a toast is shown and nothing
        // changes. A model that is not ready only triggers a warning and does not block enabling.
        AppConfig cfg = AppConfig.getInstance();
        boolean on = cfg.isAsrEnabled();
        boolean turningOn = !on;
        if (turningOn && !Hawk.contains("\u5b57\u5e55\u8bc6\u522b\u6a21\u578b")) {
            ToastUtils.show(2, "\u8bf7\u5148\u9009\u62e9\u8bc6\u522b\u6a21\u578b");
            return;
        }
        if (turningOn) {
            // 模型未就绪时仍允许开启，只做提示
            String modelId = cfg.getAsrModel();
            if (!AsrModelManager.isReady(App.instance, modelId)) {
                ToastUtils.show(2, "\u5f53\u524d\u6a21\u578b\u672a\u5c31\u7eea\uff0c\u5f00\u542f\u540e\u5c06\u81ea\u52a8\u4e0b\u8f7d\uff1b\u5b8c\u6574\u540e\u624d\u51fa\u5b57");
            }
        }
        cfg.setAsrEnabled(turningOn);
        // Recognition starts or stops to match the stored switch.
        kotlin.collections.BackgroundExecutors.execute(new ShortcutTask(22));
        refreshAsrState();
        refreshHighlights();
        // The flag is read back after setAsrEnabled; if enabling did not take effect, the decoder
        // toasts are skipped.
        boolean nowOn = AppConfig.getInstance().isAsrEnabled();
        if (turningOn && !nowOn) {
            return;
        }
        if (nowOn) {
            // 按当前解码器提示取音方式
            int engine = PlayerConfig.getCachedDecoder();

            // Decoder 0 gets a warning, 1 or 2 and 5 or 6 get specific hints, and other values get
            // none; the general enabled toast follows in every case, including decoder 0.
            if (engine == 0) {
                ToastUtils.show(2, "\u7cfb\u7edf\u89e3\u7801\u4e0d\u652f\u6301\u8bed\u97f3\u5b57\u5e55\uff0c\u8bf7\u5207\u5230 IJK / Exo / MPV");
            } else if (engine == 1 || engine == 2) {
                ToastUtils.show(2, "\u5f53\u524d\u4e3a IJK\uff1a\u76f4\u63a5\u4ece\u58f0\u5361\u53d6\u97f3");
            } else if (engine == 5 || engine == 6) {
                ToastUtils.show(2, "\u5f53\u524d\u4e3a MPV\uff1a\u53d6\u97f3\u4f9d\u8d56\u5185\u7f6e\u7684 libmpv\uff08\u6362\u8fc7 so \u4f1a\u6ca1\u6709\u5b57\u5e55\uff09");
            }
            ToastUtils.show(0, "\u8bed\u97f3\u8bc6\u522b\u5df2\u5f00\uff08\u542c\u5199\uff09\uff1b\u8981\u7ffb\u8bd1\u8bf7\u53e6\u5f00\u300c\u5b57\u5e55\u7ffb\u8bd1\u300d");
        } else {
            ToastUtils.show(0, "\u8bed\u97f3\u8bc6\u522b\u5df2\u5173\u95ed");
        }
    }

    /**
     * Does nothing while translation is off, which matches refreshOriginalToggle making the option
     * unclickable then.
     */
    public final void toggleOriginal() {
        if (!AppConfig.getInstance().isTranslationEnabled()) return;
        boolean prev = AppConfig.getInstance().isShowOriginal();
        AppConfig.getInstance().showOriginal = !prev;
        Hawk.put("\u5b57\u5e55\u540c\u8bed\u663e\u793a", !prev);
        DebugState.refresh();
        refreshOriginalToggle();
        refreshHighlights();
        applySubtitleStyle();
        ToastUtils.show(0, !prev ? "\u5df2\u663e\u793a\u539f\u59cb\u5b57\u5e55" : "\u5df2\u9690\u85cf\u539f\u59cb\u5b57\u5e55");
    }

    public final void refreshOriginalToggle() {
        TextView originalTextView = this.originalTextView;
        if (originalTextView == null) return;
        // Alpha and clickability follow the translation switch, while the text follows the
        // show-original flag alone.
        boolean on = AppConfig.getInstance().isTranslationEnabled();
        boolean show = AppConfig.getInstance().isShowOriginal();
        originalTextView.setText(show ? "\u663e\u793a" : "\u9690\u85cf");
        originalTextView.setAlpha(on ? 1f : 0.55f);
        originalTextView.setClickable(on);
    }

    /**
     * Updates every option that depends on translation: the language and engine options are dimmed
     * and made unclickable when translation is off, the engine configuration option stays fully
     * enabled, and refreshOriginalToggle handles row 7.
     */
    public final void refreshTranslationState() {
        boolean on = AppConfig.getInstance().isTranslationEnabled();
        TextView translationToggle = vadToggleView;
        if (translationToggle == null) return;
        translationToggle.setText(on ? "\u5df2\u5f00\u542f" : "\u5df2\u5173\u95ed");
        translationToggle.setTextColor(0xFFFFFFFF);
        TextView languageView = modelView;
        if (languageView != null) {
            languageView.setAlpha(on ? 1f : 0.55f);
            languageView.setClickable(on);
            languageView.setEnabled(true);
            refreshLanguageLabel();
            // Reset so that row 3's highlight does not stay on the language option once that
            // option is disabled.
            if (!on && vadTarget == 1) vadTarget = 0;
        }
        TextView engineView = this.engineView;
        if (engineView != null) {
            boolean en = AppConfig.getInstance().isTranslationEnabled();
            refreshEngineLabel();
            engineView.setAlpha(en ? 1f : 0.55f);
            engineView.setClickable(en);
            TextView engineConfigView = this.engineConfigView;
            if (engineConfigView != null) {
                engineConfigView.setAlpha(1f);
                engineConfigView.setClickable(true);
            }
        }
        refreshOriginalToggle();
    }
}
