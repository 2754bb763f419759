/*
 * Receives a translated cue list on the main thread and shows it in the live player's subtitle
 * view. The cues are shown in both languages when at least one translation passes
 * SubtitleTranslator's usability check, and as originals only otherwise. A result is dropped
 * unless the session id still equals DebugState.activeSessionId and the track index is still the
 * latest translator request, so a late result never replaces newer subtitles.
 */
package app.log;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.SubtitleView;

import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import store.SubtitleCue;

import java.util.ArrayList;
import java.util.List;

public final class CueApplier implements TranslateCallback {
    public final int sessionId;

    @NonNull
    public final String language;

    public final int trackIndex;

    @NonNull
    public final List<String> cues;

    public CueApplier(@NonNull String language, int sessionId, int trackIndex, @NonNull List<String> cues) {
        this.sessionId = sessionId;
        this.trackIndex = trackIndex;
        this.cues = cues;
        this.language = language;
    }

    @Override
    public void onTranslated(ArrayList<String> translatedCues) {
        // Both checks must pass. A result that arrives after the session changed, or after a newer
        // track request started, is discarded without touching the view.
        if (sessionId != DebugState.activeSessionId
            || !SubtitleTranslator.isLatestRequest(trackIndex)) {
            return;
        }

        @Nullable
        SubtitleView view = LivePlayActivity.subtitleView;
        if (view == null) {
            return;
        }

        List<SubtitleCue> selectedCues = null;
        // One usable pair is enough to switch to both languages, and only the first min(size)
        // pairs are tested. For example, 3 originals and 2 translations test indices 0 and 1, but
        // buildCues still gets both full lists.
        if (!cues.isEmpty() && translatedCues != null && !translatedCues.isEmpty()) {
            int count = Math.min(cues.size(), translatedCues.size());
            for (int i = 0; i < count; i++) {
                String original = cues.get(i);
                if (original != null
                    && !TextUtils.isEmpty(original)
                    && SubtitleTranslator.isUsableTranslation(original, translatedCues.get(i), language)) {
                    selectedCues = DebugState.buildCues(cues, translatedCues);
                    break;
                }
            }
        }
        // The fallback covers three cases: no usable translation, a null or empty translated list,
        // and a bilingual build that returned nothing.
        if (selectedCues == null || selectedCues.isEmpty()) {
            selectedCues = DebugState.buildCues(cues);
        }
        if (!selectedCues.isEmpty()) {
            DebugState.applyStyle(view, null);
            view.setCues(selectedCues);
            DebugState.cuesVisible = true;
            final int textLength = AppConfig.getInstance().getSubtitleSize();
            // The refresh task is posted after setCues, so it runs on a later main-loop pass once
            // the new cues are set. It carries mode 1 and the current subtitle size setting.
            view.post(new LiveRefreshTask(sessionId, view, textLength, 1));
            view.setVisibility(View.VISIBLE);
        }
    }
}
