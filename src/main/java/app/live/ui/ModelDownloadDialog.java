/*
 * Runs a panel for speech-recognition models. It lists them through ModelListAdapter, starts or
 * queues downloads, deletes models and sets which model AppConfig uses. Download state lives in
 * static AsrModelManager collections (downloading, pending, progress, listeners), which this
 * dialog reads rather than owns. show() registers downloadListener so that background progress
 * reaches the panel. refreshStatus chooses between idle, downloading and extracting displays.
 * setProgress, showIndicator and resetIndicator then either place the bar at a percent or run a
 * moving thumb. Background work runs on a shared pool, and follow-up UI work is posted to the main
 * looper.
 */
package app.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.ModelFiles;
import app.asr.ModelInfo;
import app.asr.WarmupTask;
import app.live.adapter.ModelListAdapter;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import app.ui.overlay.GridSpacingItemDecoration;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 识别模型管理面板。
 */
public final class ModelDownloadDialog extends ImmersiveDialog implements View.OnClickListener {

    private static final String TAG = "Ku9Asr";

    /**
     * Static and shared by every instance; toggleCancel uses it to queue its follow-up task on the
     * UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static pool of three threads shared by every instance of the dialog. Download tasks from
     * enqueueModel and the task queued by show() both run here, so at most three run at once.
     */
    public static final ExecutorService executor =
            Executors.newFixedThreadPool(3, new NamedThreadFactory(0));

    public final LivePlayActivity activity;
    public final IndexedOwnerRef ownerRef;
    public final EditText searchInput;
    public final CustomRecyclerView modelList;
    public final TextView statusView;
    public final FrameLayout progressContainer;
    public final View indicatorTrack;
    public final View indicatorThumb;
    public final ModelListAdapter modelAdapter;
    /**
     * Confirmation dialog for a delete; onClick dismisses it for both the confirm and the cancel
     * button.
     */
    public ImmersiveDialog parentDialog;
    /**
     * Model ID waiting for delete confirmation. onClick clears it before acting, so a second
     * confirm click finds null and returns.
     */
    public String pendingModel;
    public ObjectAnimator progressAnimator;
    public final ModelDownloadListener downloadListener =
            new ModelDownloadListener(this);
    /**
     * When true, updateProgress shows the extracting text and the moving thumb instead of a
     * percent. enqueueModel clears it for each new download, and refreshStatus clears it once
     * nothing is downloading.
     */
    public final AtomicBoolean extracting = new AtomicBoolean(false);
    /**
     * Prefix shown before the progress words, set to the display name of the model being
     * downloaded; it is volatile so writes are seen across threads.
     */
    public volatile String statusText = "";
    /**
     * When set, refreshStatus ignores download state and shows a full extracting display labelled
     * as a local install.
     */
    public final AtomicBoolean installedLocally = new AtomicBoolean(false);

    public ModelDownloadDialog(LivePlayActivity activity, IndexedOwnerRef ownerRef) {
        super(activity, R.style.BaseDialogTheme);
        this.activity = activity;
        this.ownerRef = ownerRef;
        setContentView(R.layout.dialog_asr_model);
        setCanceledOnTouchOutside(true);

        TextView title = findViewById(R.id.modelTitle);
        statusView = findViewById(R.id.modelStatusText);
        progressContainer = findViewById(R.id.modelProgressContainer);
        indicatorTrack = findViewById(R.id.modelIndicatorTrack);
        indicatorThumb = findViewById(R.id.modelIndicatorThumb);
        if (title != null) {
            // 识别模型 + 可检查路径
            File root = AsrModelManager.getModelsRoot(activity);
            title.setText("识别模型（语音→文字）");
            // The absolute models root goes into the content description and the log, so the path
            // can be checked without being shown on screen.
            title.setContentDescription(root.getAbsolutePath());
            Log.w(TAG, "model root=" + root.getAbsolutePath());
        }
        // 默认隐藏状态字
        if (statusView != null) {
            statusView.setText("");
            statusView.setVisibility(View.INVISIBLE);
        }
        // Starts with the thumb hidden and the bar at zero; setProgress also makes the track
        // visible.
        resetIndicator(true);
        setProgress(0);

        searchInput = findViewById(R.id.modelSearchInput);
        View deleteSelectedBtn = findViewById(R.id.modelDeleteSelectedBtn);
        View deleteUnusedBtn = findViewById(R.id.modelDeleteUnusedBtn);
        if (deleteSelectedBtn != null) {
            // Mode 0 is attached to the delete-selected button and mode 1 to the delete-unused
            // button.
            deleteSelectedBtn.setOnClickListener(new ModelButtonClickListener(this, 0));
        }
        if (deleteUnusedBtn != null) {
            deleteUnusedBtn.setOnClickListener(new ModelButtonClickListener(this, 1));
        }
        // The path typed in searchInput is installed from the local install button.
        findViewById(R.id.modelInstallBtn).setOnClickListener(new FileActionListener(this, 1));
        modelList = findViewById(R.id.modelList);
        modelList.addItemDecoration(new GridSpacingItemDecoration(
                getContext().getResources().getDisplayMetrics()));
        InputWatchers.configureFocus(modelList, false);
        modelAdapter = new ModelListAdapter(this);
        // Per-row progress stays hidden until refreshList turns it on.
        modelAdapter.setShowProgress(false);
        modelAdapter.notifyDataSetChanged();
        modelList.setAdapter(modelAdapter);
        // 列表高度固定为 5 行
        updateListHeight();

        setOnDismissListener(new DismissListener(this, 2));
        Set<String> downloading = AsrModelManager.downloading;

        // 后台线程预热 ASR，不阻塞主线程
        if (activity != null) {
            Context ctx = activity.getApplicationContext();
            // Warm-up runs on its own thread rather than the shared pool, and it is given only the
            // application context.
            new Thread(new WarmupTask(ctx, 0), "asr-ready-warm").start();
        }
    }
    /**
     * 列表高度固定为 5 行：行高 37dp，行间距 6dp（4 个间距）。
     */
    public void updateListHeight() {
        View list = modelList;
        if (list == null) {
            return;
        }
        // Example at density 2.0: rows are 74px and gaps are 12px, so the height is 74*5 + 12*4 =
        // 418px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int itemHeightPx = Math.round(37f * density);
        int itemSpacePx = Math.round(6f * density);    // 行间距
        int totalHeight = itemHeightPx * 5 + itemSpacePx * 4; // 5 行

        CustomRecyclerView rv = modelList;
        if (rv != null && totalHeight > 0) {
            // 清除最大高度限制后固定列表高度
            rv.setMaxHeight(0);
            ViewGroup.LayoutParams lp2 = rv.getLayoutParams();
            // Layout params are reassigned only when the height differs, which avoids a needless
            // relayout on repeat calls.
            if (lp2 != null && lp2.height != totalHeight) {
                lp2.height = totalHeight;
                rv.setLayoutParams(lp2);
            }
        }
        // 等布局完成后执行
        list.post(new ViewTask(this, 4));
    }
    /**
     * Pushes model changes back to the SubtitleSettingsDialog held by ownerRef by resetting its
     * model label, then refreshing its ASR state and highlights. It does nothing when there is no
     * ownerRef.
     */
    public void refreshHost() {
        IndexedOwnerRef ref = ownerRef;
        if (ref == null) {
            return;
        }
        SubtitleSettingsDialog host = ref.owner;
        if (host.targetLanguage != null) {
            host.targetLanguage.setText("识别模型");
        }
        host.refreshAsrState();
        host.refreshHighlights();
    }
    /**
     * 取消排队中或下载中的模型，并刷新面板状态。
     * @param model 要取消的模型 ID。
     */
    public void toggleCancel(String model) {
        // 取消排队
        if (AsrModelManager.isQueued(model)) {
            // remove returns false if the model has already left the queue, and in that case
            // listeners are not notified.
            if (model != null && AsrModelManager.pending.remove(model)) {
                AsrModelManager.notifyListeners();
            }
            refreshList();
            ToastUtils.show(2, "已取消等待：" + ModelFiles.getModelDisplayName(model));
            return;
        }
        // 取消下载
        if (AsrModelManager.isDownloading(model)
                || AsrModelManager.isCancelled(model)) {
            AsrModelManager.cancel(model);
            refreshList();
            ToastUtils.show(2, "已取消下载：" + ModelFiles.getModelDisplayName(model));

            mainHandler.post(new ViewTask(this, 5));
            return;
        }
    }
    /**
     * 刷新下载状态条的文字与进度。在主线程调用。
     */
    public void updateProgress(int percent, boolean extracting) {
        // Example: percent 140 clamps to 100, and a statusText of " Base " shows as "Base 正在下载
        // 100%".
        int p = Math.max(0, Math.min(100, percent));
        String s = statusText == null ? "" : statusText.trim();
        if (statusView != null) {
            if (extracting) {
                statusView.setText(s.isEmpty() ? "正在解压" : s + " 正在解压");
            } else {
                String pct = "正在下载 " + p + "%";
                statusView.setText(s.isEmpty() ? pct : s + " " + pct);
            }
            statusView.setVisibility(View.VISIBLE);
        }
        // While extracting, the bar is reset to zero and the thumb moves instead. Otherwise the
        // thumb is hidden and the bar is placed at the percent.
        if (extracting) {
            setProgress(0);
            showIndicator();
        } else {
            resetIndicator(true);
            setProgress(p);
        }
    }

    /**
     * Returns at once while any download is active. Otherwise it pops queued IDs in order, drops
     * those already ready on disk, and passes the first one that is not ready to enqueueModel,
     * which starts it because nothing is running. The download callback calls it after each
     * download finishes.
     */
    public void startNextPending() {
        if (AsrModelManager.hasDownloading()) {
            return;
        }
        String next;
        while ((next = AsrModelManager.pollQueue()) != null) {
            if (!AsrModelManager.isReady(App.instance, next)) {
                enqueueModel(next);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_common_confirm) {
            String model = pendingModel;
            pendingModel = null;
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
            if (model == null) {
                return;
            }
            String current = AppConfig.getInstance().getAsrModel();
            // The model counts as selected only when the preference key exists and holds this ID.
            boolean selectedModel = Hawk.contains("字幕识别模型")
                    && model.equals(current);

            try {
                AsrModelManager.deleteModel(App.instance, model);
            } catch (IllegalStateException e) {
                ToastUtils.show(2, e.getMessage());
                return;
            }

            // 若删除的是当前已选模型，改选另一个可用的；无则清空
            if (selectedModel) {
                DebugState.reset();
                // Catalog order picks the fallback. Example: with catalog [a, b, c], deleting a
                // while b is not ready and c is ready selects c; if none is ready the choice is
                // cleared.
                ModelInfo[] models = AsrModelCatalog.getAllModels();
                String[] ids = new String[models.length];
                for (int i = 0; i < models.length; i++) {
                    ids[i] = models[i].id;
                }
                String fallback = null;
                for (String id2 : ids) {
                    if (!id2.equals(model) && AsrModelManager.isReady(App.instance, id2)) {
                        fallback = id2;
                        break;
                    }
                }
                if (fallback != null) {
                    AppConfig.getInstance().setAsrModel(fallback);
                } else {
                    AppConfig.getInstance().clearAsrModel();
                }
            }
            refreshList();
            refreshHost();
            ToastUtils.show(0, "已删除：" + ModelFiles.getModelDisplayName(model));
            return;
        }
        if (id == R.id.dialog_common_cancel) {
            pendingModel = null;
            if (parentDialog != null) {
                parentDialog.dismiss();
            }
        }
    }

    public void refreshStatus() {
        // A local install always shows as 100% extracting, whatever the download state.
        if (installedLocally.get()) {
            statusText = "本地安装";
            extracting.set(true);
            updateProgress(100, true);
            return;
        }
        boolean busy = AsrModelManager.hasDownloading();
        int p = 0;
        if (!busy) {
            extracting.set(false);
            statusText = "";
            if (statusView != null) {
                statusView.setText("");
                statusView.setVisibility(View.INVISIBLE);
            }
            resetIndicator(true);
            setProgress(0);
            return;
        }
        // Only the first ID in the downloading set is reported; with several, which one is shown
        // follows the set's iteration order.
        String model = AsrModelManager.downloading.isEmpty()
                ? null : AsrModelManager.downloading.iterator().next();
        if ((statusText == null || statusText.isEmpty()) && model != null) {
            statusText = ModelFiles.getModelDisplayName(model);
        }
        if (model != null) {
            Integer value = AsrModelManager.progress.get(model);
            // A missing progress entry becomes -1 and is then clamped to 0, so such a download
            // shows 0%.
            p = Math.max(0, value == null ? -1 : value);
        }
        updateProgress(p, extracting.get());
    }
    /** 刷新模型列表与状态。 */
    public void refreshList() {
        if (modelAdapter != null) {
            // From now on rows show progress; show() turns it off again each time the panel opens.
            modelAdapter.setShowProgress(true);
            modelAdapter.notifyDataSetChanged();
        }
        refreshStatus();
    }
    /** 滚动到当前已选模型。 */
    public void scrollToSelected() {
        if (modelList == null || modelAdapter == null) {
            return;
        }
        if (modelAdapter.items.size() <= 0) {
            return;
        }
        // With no stored model choice it scrolls to the first row; otherwise it scrolls to
        // whatever indexOf returns for the configured ID.
        int pos = Hawk.contains("字幕识别模型")
                ? modelAdapter.indexOf(AppConfig.getInstance().getAsrModel()) : 0;
        modelList.setSelection(pos);
    }
    /** 选择并应用一个可用模型。 */
    public void selectModel(String model) {
        AppConfig.getInstance().setAsrModel(model);
        refreshList();
        refreshHost();
        ToastUtils.show(0, "已使用：" + ModelFiles.getModelDisplayName(model));
    }
    /**
     * 显示面板并刷新列表与状态。
     */
    @Override
    public void show() {
        if (downloadListener == null) {
            Set<String> downloading = AsrModelManager.downloading;
        } else {
            // addIfAbsent keeps repeated show() calls from registering the same listener twice.
            AsrModelManager.listeners.addIfAbsent(downloadListener);
        }
        if (modelAdapter != null) {
            modelAdapter.setShowProgress(false);
            modelAdapter.notifyDataSetChanged();
        }
        // Status is refreshed before super.show(), so the panel opens with current state.
        refreshStatus();
        super.show();
        if (modelList != null) {
            // Both tasks are posted so they run in this order after the list has gone through
            // layout.
            modelList.post(new ViewTask(this, 0));
            modelList.post(new ViewTask(this, 7));
        }
        final Runnable warmTask = new ViewTask(this, 9);
        executor.execute(warmTask);
    }
    /**
     * 设置进度指示器位置（按百分比）。
     * @param percent 进度百分比，0-100。
     */
    public void setProgress(int percent) {
        if (indicatorTrack == null || progressContainer == null) {
            return;
        }
        int p = Math.max(0, Math.min(100, percent));
        indicatorTrack.setVisibility(View.VISIBLE);
        final int percentValue = p;
        Runnable positionTrack = new TaskRunnable(percentValue, 2, this);
        // A zero width means the container has not been laid out, so positioning waits for a
        // posted run; otherwise it happens now.
        if (progressContainer.getWidth() > 0) {
            positionTrack.run();
        } else {
            progressContainer.post(positionTrack);
        }
    }
    /**
     * 开始下载一个模型；已有下载时加入等待队列。
     */
    public void enqueueModel(String model) {
        // While anything is downloading, the model is queued unless it is already downloading or
        // queued.
        if (AsrModelManager.hasDownloading()) {
            if (AsrModelManager.isDownloading(model)
                    || AsrModelManager.isQueued(model)) {
                ToastUtils.show(2, "已在下载/排队中");
                return;
            }
            if (AsrModelManager.enqueue(model)) {
                refreshList();
                ToastUtils.show(2, "已加入等待：" + ModelFiles.getModelDisplayName(model));
            } else {
                ToastUtils.show(2, "无法加入队列");
            }
            return;
        }

        // If tryStartDownload does not claim the model, queueing is tried instead. If that also
        // fails, the toast reports the model as downloading.
        if (!AsrModelManager.tryStartDownload(model)) {
            if (AsrModelManager.enqueue(model)) {
                refreshList();
                ToastUtils.show(2, "已加入等待：" + ModelFiles.getModelDisplayName(model));
            } else {
                ToastUtils.show(2, "该模型正在下载");
            }
            return;
        }
        // State is set before refreshList, so the panel already shows this model's name when the
        // download task starts on the pool.
        extracting.set(false);
        statusText = ModelFiles.getModelDisplayName(model);
        refreshList();
        executor.execute(new ModelTask(this, model, 1));
    }
    public void showIndicator() {
        if (indicatorThumb == null || progressContainer == null) {
            return;
        }
        // A running animator is left alone so the thumb's motion does not restart; only visibility
        // is ensured.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            indicatorThumb.setVisibility(View.VISIBLE);
            return;
        }
        indicatorThumb.setVisibility(View.VISIBLE);
        final Runnable startIndicator = new ViewTask(this, 10);
        // progressContainer 宽度为 0 时等布局完成后执行
        if (progressContainer.getWidth() > 0) {
            startIndicator.run();
        } else {
            progressContainer.post(startIndicator);
        }
    }
    public void resetIndicator(boolean hideThumb) {
        // The animator is cancelled and dropped, so the next showIndicator builds a fresh one. The
        // thumb returns to its start and is hidden only when hideThumb is true.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (indicatorThumb != null) {
            indicatorThumb.setTranslationX(0f);
            if (hideThumb) {
                indicatorThumb.setVisibility(View.GONE);
            }
        }
    }
}
