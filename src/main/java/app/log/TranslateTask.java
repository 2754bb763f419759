/*
 * Background job that translates each source string through SubtitleTranslator's engine for the
 * given mode and target, then posts the list to the callback on the main handler. It checks
 * isLatestRequest(sessionId) before starting, before each string and before posting, so a
 * superseded request stops early and posts nothing. If anything is thrown, a TaskRunnable is
 * posted instead of the partial list.
 */
package app.log;

import android.os.Handler;
import android.text.TextUtils;

import app.live.ui.TaskRunnable;
import app.live.ui.TranslateResultTask;

import java.util.ArrayList;

public final class TranslateTask implements Runnable {
    public final ArrayList<String> sources;
    public final int sessionId;
    public final String target;
    public final int mode;
    public final TranslateCallback callback;

    public TranslateTask(
        ArrayList<String> sources, int sessionId, String target, int mode, TranslateCallback callback) {
        this.sources = sources;
        this.sessionId = sessionId;
        this.target = target;
		this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        int sessionId = this.sessionId;
        String target = this.target;
        int mode = this.mode;
        TranslateCallback callback = this.callback;
        Handler mainHandler = SubtitleTranslator.mainHandler;
        // The list is sized to match sources, and each source adds exactly one entry, so result
        // indices line up with the originals.
        ArrayList<String> translatedList = new ArrayList<>(sources.size());
        try {
            if (!SubtitleTranslator.isLatestRequest(sessionId)) {
                return;
            }
            for (String source : sources) {
                if (!SubtitleTranslator.isLatestRequest(sessionId)) return;
                if (source != null && !TextUtils.isEmpty(source)) {
                    String translated = SubtitleTranslator.translateWithEngine(mode, source, target);
                    // An empty engine result keeps the original text. For example, "Hello" with no
                    // translation stays "Hello" at its position.
                    if (!TextUtils.isEmpty(translated)) {
                        source = translated;
                    }
                    translatedList.add(source);
                } else {
                    // Null or empty sources become "" so that later entries keep their positions.
                    translatedList.add("");
                }
            }
        } catch (Throwable e) {
            if (!SubtitleTranslator.isLatestRequest(sessionId)) {
                return;
            }
            mainHandler.post(new TaskRunnable(sessionId, callback));
            return;
        }

        if (!SubtitleTranslator.isLatestRequest(sessionId)) {
            return;
        }
        mainHandler.post(new TranslateResultTask(sessionId, callback, translatedList));
    }
}
