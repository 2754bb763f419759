/*
 * Runs one step of installing or downloading a speech model for ModelDownloadDialog, chosen by
 * action. Action 0 imports a model, then posts action 2 on success or action 3 with the error
 * text. Action 1 loads the native runtime when needed, posts action 4, downloads the model, then
 * hands off to SwitchTask. Actions 2 to 5 only update the dialog and are posted through
 * ModelDownloadDialog.mainHandler. The work steps share owner.statusText, owner.extracting and
 * owner.installedLocally with the dialog and with ModelDownloadCallback.
 */
package app.live.ui;

import android.os.Handler;
import android.util.Log;

import app.asr.AsrModelManager;
import app.asr.CancelledException;
import app.asr.ModelFiles;
import app.asr.SherpaNativeLoader;
import app.live.adapter.ModelListAdapter;
import app.runtime.ToastUtils;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ModelTask implements Runnable {
    public final int action;
    public final ModelDownloadDialog owner;
    public final String modelId;

    // Installs a local model and posts the result back to the dialog.
    private void doWork() {
        Handler mainHandler = ModelDownloadDialog.mainHandler;
        String id = modelId;
        try {
            // The id returned by importModel replaces the one passed in, so action 2 selects the
            // id the manager reports.
            id = AsrModelManager.importModel(App.instance, id);
            mainHandler.post(new ModelTask(owner, id, 2));
        } catch (Exception e) {
            String err = e.getMessage() != null ? e.getMessage() : "安装失败";
            // The error text travels in the modelId slot, and action 3 shows it as a toast. A null
            // message falls back to the fixed install-failed text.
            mainHandler.post(new ModelTask(owner, err, 3));
        }
    }

    // Shows a minimal progress for a queued download that has just started.
    private void doWork2() {
        // The 1% start is written only while the id is still in the downloading set and not in the
        // cancelled set, so a cancel that lands first is not overwritten.
        boolean downloading = AsrModelManager.isDownloading(modelId) && modelId != null && AsrModelManager.downloading.contains(modelId) && !AsrModelManager.cancelled.contains(modelId);
        if (downloading) {
            // This clamp always yields 1, a visible non-zero start.
            AsrModelManager.progress.put(modelId, Math.max(0, Math.min(100, 1)));
            AsrModelManager.notifyListeners();
        }
        owner.refreshStatus();
    }

    // Loads the native runtime if needed, then downloads the model.
    private void doWork3() {
        Handler mainHandler = ModelDownloadDialog.mainHandler;
        String id = modelId;
        try {
            // Cancellation is checked here and again after the runtime load, so a cancel during
            // runtime loading stops before ensureDownloaded is called.
            if (AsrModelManager.isCancelled(id)) {
                throw new CancelledException();
            }
            boolean runtimeReady = SherpaNativeLoader.loaded.get();
            boolean needRuntime = !runtimeReady;
            if (!runtimeReady) {
                owner.statusText = "运行库";
                owner.extracting.set(false);
                mainHandler.post(new ViewTask(owner, 6));
                Log.w("Ku9Asr", "runtime ensureLoaded begin abi=".concat(SherpaNativeLoader.getProcessAbi(App.instance)));
                // A one-element array gives the callback a mutable flag it can set when extraction
                // is reported.
                boolean[] extractedFlag = new boolean[]{false};
                SherpaNativeLoader.ensureNativeLoaded(App.instance, new ModelDownloadCallback(owner, extractedFlag, id));
                Log.w("Ku9Asr", "runtime ensureLoaded done");
            }
            if (AsrModelManager.isCancelled(id)) {
                throw new CancelledException();
            }
            owner.statusText = ModelFiles.getModelDisplayName(id);
            owner.extracting.set(false);
            // Action 4 is posted before ensureDownloaded is called, so the start marker is queued
            // ahead of any progress the callback posts.
            mainHandler.post(new ModelTask(owner, id, 4));
            Log.w("Ku9Asr", "model ensureDownloaded begin id=" + id + " needRuntime=" + needRuntime);
            boolean[] extractedFlag2 = new boolean[]{false};
            AsrModelManager.ensureDownloaded(App.instance, id, new ModelDownloadCallback(owner, extractedFlag2, id));
            // SwitchTask gets the same flag array the download callback filled, so it can see
            // whether extraction was reported.
            mainHandler.post(new SwitchTask(3, owner, extractedFlag2, id));
        } catch (CancelledException e) {
            AsrModelManager.forgetModel(id);
            owner.extracting.set(false);
            owner.statusText = "";
            mainHandler.post(new ViewTask(owner, 8));
        } catch (Throwable th) {
            // A failure counts as a cancel when the manager has the id marked cancelled or the
            // message carries the cancelled text. In both cases the model is forgotten and the
            // status cleared before UiTask reports it.
            boolean isCancel = AsrModelManager.isCancelled(id) || (th.getMessage() != null && th.getMessage().contains("已取消"));
            AsrModelManager.forgetModel(id);
            owner.extracting.set(false);
            owner.statusText = "";
            mainHandler.post(new UiTask(3, owner, th, isCancel));
        }
    }

    // Refreshes the dialog after a successful install and selects the installed model.
    private void doWork4() {
        owner.installedLocally.set(false);
        owner.refreshList();
        owner.refreshHost();
        CustomRecyclerView list = owner.modelList;
        if (list != null) {
            ModelListAdapter adapter = owner.modelAdapter;
            if (adapter != null) {
                // positionOf decides which row is selected for the installed id.
                list.selectPosition(adapter.positionOf(modelId));
            }
        }
        ToastUtils.show(0, "已安装，在列表里点「使用」");
    }

    public ModelTask(ModelDownloadDialog owner, String modelId, int action) {
        this.action = action;
        this.owner = owner;
        this.modelId = modelId;
    }

    @Override
    public final void run() {
        int actionTag = action;
        if (actionTag == 0) {
            doWork();
        } else if (actionTag == 1) {
            doWork3();
        } else if (actionTag == 2) {
            doWork4();
        } else if (actionTag == 3) {
            // Action 3 is the failure path of action 0, and here modelId holds the error text.
            owner.installedLocally.set(false);
            owner.refreshStatus();
            ToastUtils.show(1, modelId);
        } else if (actionTag == 4) {
            doWork2();
        } else {
            // Action 5 is posted when extraction starts. It forces progress to 100 only while the
            // dialog has an adapter and the download is still active, and the status is refreshed
            // either way.
            if (owner.modelAdapter != null) {
                String id = modelId;
                if (AsrModelManager.isDownloading(id)) {
                    AsrModelManager.updateProgress(100, id);
                }
            }
            owner.refreshStatus();
        }
    }
}
