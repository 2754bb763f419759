/*
 * Hands a finished translation to its callback on the main thread, unless a newer translation
 * request has started since, in which case the result is dropped.
 */
package app.live.ui;

import app.log.SubtitleTranslator;
import app.log.TranslateCallback;

import java.util.ArrayList;

public final class TranslateResultTask implements Runnable {
    public final int sessionId;
    public final TranslateCallback callback;
    public final ArrayList<String> translated;

    public TranslateResultTask(int sessionId, TranslateCallback callback, ArrayList<String> translated) {
        this.sessionId = sessionId;
        this.callback = callback;
        this.translated = translated;
    }

    @Override
    public void run() {
        if (!SubtitleTranslator.isLatestRequest(sessionId)) {
            return;
        }
        callback.onTranslated(translated);
    }
}
