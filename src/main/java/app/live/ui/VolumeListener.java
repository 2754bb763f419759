/*
 * IntConsumer that pushes a level into a SubtitleSettingsDialog. Type 0 only relabels the silence
 * view, while any other type stores the level as the AppConfig silence time (ms) and then
 * refreshes the VAD labels.
 */
package app.live.ui;

import android.widget.TextView;

import java.util.function.IntConsumer;

import app.runtime.AppConfig;

public final class VolumeListener
implements IntConsumer {

    public final int type;
    public final SubtitleSettingsDialog dialog;

    public VolumeListener(SubtitleSettingsDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    public void accept(int level) {
        switch (type) {
            default: {
                AppConfig.getInstance().setSilenceMs(level);
                dialog.refreshVadLabels();
                break;
            }
            case 0: {
                TextView textView = dialog.silenceView;
                if (textView == null) break;
                // Zero or negative levels show a fixed label and positive ones combine the level
                // with text; nothing happens while silenceView is null.
                textView.setText(level <= 0 ? "\u9759\u97f3\u5173" : androidx.activity.result.ResultUtils.appendInt(level, "\u9759\u97f3"));
            }

        }
    }

    public final IntConsumer andThen(IntConsumer intConsumer) {
        return IntConsumer.super.andThen(intConsumer);
    }
}
