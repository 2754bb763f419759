/*
 * Click handler of the options in the subtitle settings dialog: a click runs what Enter runs on
 * that option. 9 and 0 open the fill and stroke colour pickers, 1 switches translation, 2 opens
 * the language list, 3 steps the translation engine, 4 opens the engine configuration, 5
 * switches speech recognition, 6 opens the model download dialog, 7 switches the VAD model, 8
 * opens the silence slider and 10 switches the original text.
 */
package app.live.ui;

import android.view.View;

import app.log.DebugState;

public final class ClickAction implements View.OnClickListener {
    public final SubtitleSettingsDialog dialog;
    public final int action;

    public ClickAction(SubtitleSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        SubtitleSettingsDialog d = dialog;
        switch (action) {
            case 9 -> new WindowPickerDialog(d.activity, "选择字幕颜色", DebugState.fillColors, true, new IndexedOwnerRef(d, 1)).show();
            case 0 -> new WindowPickerDialog(d.activity, "选择描边颜色", DebugState.strokeColors, false, new IndexedOwnerRef(d, 2)).show();
            case 1 -> d.toggleTranslation();
            case 2 -> d.showLanguagePicker();
            case 3 -> d.cycleTranslationEngine();
            case 4 -> new FocusHolder(d.activity).show();
            case 5 -> d.toggleAsr();
            case 6 -> {
                if (d.playbackScreen == null) {
                    d.playbackScreen = new ModelDownloadDialog(d.activity, new IndexedOwnerRef(d, 0));
                }
                d.playbackScreen.show();
            }
            case 7 -> d.switchVad();
            case 8 -> d.showSilenceDialog();
            default -> d.toggleOriginal();
        }
    }
}
