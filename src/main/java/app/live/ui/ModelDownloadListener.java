/*
 * Registered in AsrModelManager.listeners while a ModelDownloadDialog is shown; each change of the
 * download state posts a list refresh (ViewTask action 1) to the dialog on the main thread.
 */
package app.live.ui;

public final class ModelDownloadListener implements Runnable {
    public final ModelDownloadDialog owner;

    public ModelDownloadListener(ModelDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ModelDownloadDialog.mainHandler.post(new ViewTask(owner, 1));
    }
}
