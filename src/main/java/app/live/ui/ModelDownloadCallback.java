/*
 * Turns progress and message reports from model and runtime loading into dialog updates, each
 * posted on ModelDownloadDialog.mainHandler. It shares extracting with the dialog. In
 * extractedFlag, an array owned by the caller, it records whether extraction was ever reported.
 */
package app.live.ui;

import android.os.Handler;

import app.asr.MessageListener;
import app.asr.PercentListener;

public final class ModelDownloadCallback implements PercentListener, MessageListener {
    public final ModelDownloadDialog owner;
    public final boolean[] extractedFlag;
    public final String modelId;

    public ModelDownloadCallback(ModelDownloadDialog owner, boolean[] extractedFlag, String modelId) {
        this.owner = owner;
        this.extractedFlag = extractedFlag;
        this.modelId = modelId;
    }

    @Override
    public void onProgress(int total) {
        int per;
        // Below 70 is download progress, 70..94 is extraction.
        if (total < 70) {
            // A total at or below 5 shows 1. Above that, (total - 5) * 100 / 60 is clamped to
            // 1..100, so 35 gives 50, and 65 or more gives 100.
            if (total <= 5) {
                per = 1;
            } else {
                per = Math.max(1, Math.min(100, (total - 5) * 100 / 60));
            }
            owner.extracting.set(false);
        } else if (total < 95) {
            boolean[] flags = extractedFlag;
            if (!flags[0]) {
                flags[0] = true;
            }
            // The extraction band shows a full bar and marks extracting. Totals of 95 and above
            // show 100 with extracting cleared.
            per = 100;
            owner.extracting.set(true);
        } else {
            per = 100;
            owner.extracting.set(false);
        }
        ModelDownloadDialog.mainHandler.post(new ScriptApplyTask(owner, modelId, per, 1));
    }

    @Override
    public void onMessage(int total, String msg) {
        Handler mainHandler = ModelDownloadDialog.mainHandler;
        // A message mentioning extraction sets the flag and posts ModelTask action 5 instead of a
        // percentage.
        if (msg != null && msg.contains("解压")) {
            boolean[] flags = extractedFlag;
            if (!flags[0]) {
                flags[0] = true;
            }
            owner.extracting.set(true);
            mainHandler.post(new ModelTask(owner, modelId, 5));
            return;
        }
        owner.extracting.set(false);
        // Non-positive totals show as 1, and higher values are capped at 100.
        int per = Math.max(1, Math.min(100, total > 0 ? total : 1));
        mainHandler.post(new ScriptApplyTask(owner, modelId, per, 0));
    }
}
