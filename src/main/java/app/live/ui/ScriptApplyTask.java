/*
 * Runnable that, whatever mode holds, refreshes the model at index when the owner screen has a
 * model adapter and the repository reports script as downloading, then always asks the owner to
 * refresh its status.
 */
package app.live.ui;

import app.asr.AsrModelManager;

public final class ScriptApplyTask implements Runnable {

    public final int mode;

    public final ModelDownloadDialog owner;

    public final String script;

    public final int index;

    public ScriptApplyTask(ModelDownloadDialog playbackScreen, String script, int index, int mode) {
        this.mode = mode;
        this.owner = playbackScreen;
        this.script = script;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ModelDownloadDialog playbackScreen = this.owner;
                // The adapter is checked first, so without an adapter the repository is never
                // queried.
                if (playbackScreen.modelAdapter != null && AsrModelManager.isDownloading(this.script)) {
                    AsrModelManager.updateProgress(this.index, this.script);
                }
                playbackScreen.refreshStatus();
                return;
            default:
                ModelDownloadDialog playbackScreen2 = this.owner;
                if (playbackScreen2.modelAdapter != null && AsrModelManager.isDownloading(this.script)) {
                    AsrModelManager.updateProgress(this.index, this.script);
                }
                playbackScreen2.refreshStatus();
                return;
        }
    }
}
