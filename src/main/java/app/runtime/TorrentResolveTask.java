/*
 * Runs one of several background jobs, chosen by taskType, on a worker thread. Type 0 fills one
 * slot of a shared result array and counts down a latch. Type 1 forwards a player event to a
 * listener, and type 2 hands a magnet to TorrentManager playback. Any other type resolves a magnet
 * through the XLTaskHelper engine: it waits for metadata, picks a video file, starts a download
 * task and posts the local URL to the activity. The four untyped slots are reinterpreted per type,
 * so callers must pass matching object kinds or the casts in run throw ClassCastException.
 */
package app.runtime;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.activity.LivePlayTask;
import app.callback.LiveWindowController;
import app.event.LiveOpControllerHolder;
import app.log.LiveOpLogger;
import app.torrent.FileEntry;
import app.torrent.IndexUrls;
import app.torrent.TorrentEngineLoader;
import app.torrent.TorrentManager;
import app.torrent.VideoFileScanner;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson.JsonArray;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.BtSubTaskDetail;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 后台任务：频道源抓取、播放器加载事件转发与迅雷磁力解析。
 */
public final class TorrentResolveTask implements Runnable {

    /**
     * Selects the branch in run: 0, 1 and 2 have explicit cases, and every other value falls to
     * downloadTorrent.
     */
    public final int taskType;
    /**
     * owner, data, payload and callback change meaning with taskType; for the magnet path they are
     * the VideoFileScanner, a Context, the magnet string and the LiveOpControllerHolder.
     */
    public final Object owner;
    public final Object data;
    public final Object payload;
    public final Object callback;
    /**
     * Acts as the result array index for type 0 and as the request generation that isNotCurrent
     * checks in the magnet path.
     */
    public final int requestId;

    /**
     * Each type 0 task writes only results[index], so many tasks can share one array as long as
     * their indices differ; the latch lets the caller wait for all of them.
     */
    public TorrentResolveTask(AppConstants constants, JsonArray[] results, int index, AddressItem item, CountDownLatch latch) {
        this.taskType = 0;
        this.owner = constants;
        this.data = results;
        this.requestId = index;
        this.payload = item;
        this.callback = latch;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                JsonArray[] results = (JsonArray[]) data;
                int index = requestId;
                AddressItem item = (AddressItem) payload;
                CountDownLatch latch = (CountDownLatch) callback;
                try {
                    results[index] = AppConstants.fetchLives(item);
                } catch (Throwable th) {
                    // 单个源失败时该位置保持 null，计数总会释放。
                    th.printStackTrace();
                } finally {
                    latch.countDown();
                }
                return;
            }
            case 1: {
                app.analytics.EventCollector listener = ((androidx.media3.exoplayer.b0_2) owner).b.h;
                // The pair supplies the first two listener arguments; payload, callback and
                // requestId supply the rest in that order.
                Pair<?, ?> pair = (Pair<?, ?>) data;
                listener.onLoadStarted((Integer) pair.first, (app.source.MediaPeriodKey) pair.second, (source.LoadEventInfo) payload, (source.LoadData) callback, requestId);
                return;
            }
            case 2: {
                TorrentManager manager = (TorrentManager) owner;
                // Only the application context is passed on, not the Context the task was built
                // with.
                Context appContext = ((Context) data).getApplicationContext();
                manager.runPlayback(appContext, (String) payload, (LiveOpControllerHolder) callback, requestId);
                return;
            }
            default:
                downloadTorrent();
        }
    }

    /**
     * Returns silently when the request is cancelled or superseded, reports failures through
     * controller.showError, and otherwise sets torrentPlayUrl and posts LivePlayTask 9 on the UI
     * thread.
     */
    private final void downloadTorrent() {
        VideoFileScanner scanner = (VideoFileScanner) owner;
        Context context = (Context) data;
        String magnet = (String) payload;
        LiveOpControllerHolder controller = (LiveOpControllerHolder) callback;
        int requestId = this.requestId;
        Context appContext = context.getApplicationContext();
        GetTaskId metaTask = null;
        try {
            // Magnets longer than 120 characters are cut to 120 plus "..." in the log; a null
            // magnet logs as "null".
            LiveOpLogger.logInfo("torrent", "迅雷引擎开始磁力 " + (magnet == null ? "null" : (magnet.length() <= 120 ? magnet : magnet.substring(0, 120) + "...")));
            if (!TorrentEngineLoader.isXunleiInstalled(appContext)) {
                controller.showError("迅雷引擎未安装");
                return;
            }
            // Runs before the first XLTaskHelper.get() call below.
            TorrentEngineLoader.applyXunleiJniPath(appContext);
            controller.showStatus("迅雷解析中…");
            // getExternalFilesDir can return null, in which case internal storage is used instead.
            File filesDir = appContext.getExternalFilesDir(null);
            if (filesDir == null) {
                filesDir = appContext.getFilesDir();
            }
            // Each indexPattern match is replaced by its first group and a trailing ? or & is
            // dropped, so magnets that differ only in the matched part share one directory.
            String magnetHash = magnet == null ? null : IndexUrls.indexPattern.matcher(magnet).replaceAll("$1").replaceAll("[?&]$", "");
            // The directory name is the hex hashCode of that key, e.g. 255 gives "ff" and -1 gives
            // "ffffffff"; a null magnet uses "0".
            File targetDir = new File(new File(filesDir, "torrent/xunlei"), Integer.toHexString(magnetHash == null ? 0 : magnetHash.hashCode()));
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            LiveOpLogger.logInfo("torrent", "迅雷任务目录 " + targetDir.getAbsolutePath());
            metaTask = XLTaskHelper.get().parse(magnet, targetDir);

            LiveOpLogger.logInfo("torrent", "迅雷元数据任务 id=" + metaTask.getTaskId() + " file=" + metaTask.getSaveFile());
            long metaDeadline = System.currentTimeMillis() + 120000L;
            XLTaskInfo metaInfo = null;
            long lastMetaLogMs = 0L;
            // Polls every 300 ms for at most 120 s, leaving early on cancellation, a superseded
            // request, status 3 or status 2.
            while (!scanner.cancelled && !scanner.isNotCurrent(requestId) && System.currentTimeMillis() < metaDeadline) {
                metaInfo = XLTaskHelper.get().getTaskInfo(metaTask);
                if (metaInfo.mTaskStatus == 3) {
                    LiveOpLogger.logError("torrent", "迅雷元数据失败 " + metaInfo.getErrorMsg());
                    controller.showError("磁力解析失败：" + metaInfo.getErrorMsg());
                    return;
                }
                // The saved torrent file appearing is enough to go on, even if the status has not
                // reached 2.
                if (metaInfo.mTaskStatus == 2 || metaTask.getSaveFile().isFile()) {
                    break;
                }
                long now = System.currentTimeMillis();
                // Logs at most once per 3 s; lastMetaLogMs starts at 0, so the first pass always
                // logs.
                if (now - lastMetaLogMs >= 3000L) {
                    LiveOpLogger.logInfo("torrent", "迅雷获取元数据中 status=" + metaInfo.mTaskStatus + " speed=" + metaInfo.mDownloadSpeed + " size=" + metaInfo.mFileSize);
                    lastMetaLogMs = now;
                }
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ignored) {
                }
            }
            if (scanner.cancelled || scanner.isNotCurrent(requestId)) return;
            File saveFile = metaTask.getSaveFile();
            // Only the file decides success here, so a loop that ended on status 2 without a file
            // still reports a timeout; metaInfo is null and logs -1 when the loop never ran.
            if (saveFile == null || !saveFile.isFile()) {
                LiveOpLogger.logError("torrent", "迅雷元数据超时 status=" + (metaInfo == null ? -1 : metaInfo.mTaskStatus));
                controller.showError("磁力元数据获取失败（迅雷引擎无响应）");
                return;
            }
            TorrentInfo torrentInfo = XLTaskHelper.get().getTorrentInfo(saveFile);

            java.util.ArrayList<FileEntry> videos = VideoFileScanner.collectVideoFiles(torrentInfo);
            if (videos.isEmpty()) {
                LiveOpLogger.logError("torrent", "迅雷种子里没有可播放视频 files=" + (torrentInfo.mSubFileInfo == null ? 0 : torrentInfo.mSubFileInfo.length));
                controller.showError("磁力里没有找到可播放的视频文件");
                return;
            }

            // The magnet's preferred index counts only if it matches one of the collected video
            // entries.
            int preferredIndex = IndexUrls.parseIndex(magnet);
            TorrentFileInfo pick = null;
            for (FileEntry v : videos) {
                if (v.fileIndex == preferredIndex) {
                    // findSubFileInfo can still return null, and then the single-or-choose logic
                    // below runs.
                    pick = findSubFileInfo(torrentInfo, preferredIndex);
                    break;
                }
            }
            if (pick == null) {
                // With several videos, the user picks through the chooser, and this run ends;
                // finally then stops the metadata task while scanner.taskId is null.
                if (videos.size() > 1) {
                    LiveOpLogger.logInfo("torrent", "迅雷磁力含 " + videos.size() + " 个视频，等待用户选择");
                    LivePlayActivity chooserActivity = ((LiveWindowController) controller.chooseTarget).activity;
                    chooserActivity.runOnUiThread(new LiveEpgTask(chooserActivity, videos));
                    return;
                }
                pick = findSubFileInfo(torrentInfo, videos.get(0).fileIndex);
                if (pick == null) {
                    controller.showError("磁力里没有找到可播放的视频文件");
                    return;
                }
            }

            LiveOpLogger.logInfo("torrent", "迅雷选中文件 #" + pick.getFileIndex() + " " + pick.getFileName() + " size=" + pick.getFileSize() + " base=" + torrentInfo.mMultiFileBaseFolder);
            controller.showStatus("缓冲中… " + pick.getFileName());
            try {
                // The metadata task is stopped before the download task starts; a failure to stop
                // is ignored.
                XLTaskHelper.get().stopTask(metaTask);
            } catch (Throwable ignored) {
            }
            if (scanner.cancelled || scanner.isNotCurrent(requestId)) return;

            GetTaskId taskId = XLTaskHelper.get().addTorrentTask(saveFile, targetDir, pick.getFileIndex());
            // The recheck and the assignment happen together under scanner.lock, so a new task is
            // either stopped here or recorded in scanner.taskId, never left running unrecorded.
            synchronized (scanner.lock) {
                if (scanner.cancelled || scanner.isNotCurrent(requestId)) {
                    XLTaskHelper.get().stopTask(taskId);
                    return;
                }
                scanner.taskId = taskId;
            }
            LiveOpLogger.logInfo("torrent", "迅雷下载任务 id=" + taskId.getTaskId());

            // Waits at most 30 s and only while the status stays 0; any status other than 0 or 3
            // ends the wait, and so does the deadline, and the URL lookup then runs anyway.
            long dlDeadline = System.currentTimeMillis() + 30000L;
            while (!scanner.cancelled && !scanner.isNotCurrent(requestId) && System.currentTimeMillis() < dlDeadline) {
                BtSubTaskDetail sub = XLTaskHelper.get().getBtSubTaskInfo(taskId, pick.getFileIndex());
                if (sub.mTaskInfo.mTaskStatus == 3) {
                    LiveOpLogger.logError("torrent", "迅雷下载失败 " + sub.mTaskInfo.getErrorMsg());
                    controller.showError("磁力下载失败：" + sub.mTaskInfo.getErrorMsg());
                    return;
                }
                if (sub.mTaskInfo.mTaskStatus == 0) {
                    try {
                        Thread.sleep(300L);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }
                break;
            }
            if (scanner.cancelled || scanner.isNotCurrent(requestId)) return;

            File videoFile = null;
            // The first candidate that exists wins; if none exists yet, the first candidate is
            // kept.
            for (File candidate : VideoFileScanner.candidateFiles(targetDir, torrentInfo, pick)) {
                if (candidate.isFile()) {
                    videoFile = candidate;
                    break;
                }
                if (videoFile == null) {
                    videoFile = candidate;
                }
            }
            if (videoFile == null) {
                // Used only when candidateFiles returns an empty array.
                videoFile = new File(targetDir, pick.getFileName());
            }
            String localUrl = XLTaskHelper.get().getLocalUrl(videoFile);
            // If the chosen file yields no URL, each candidate is tried in order until one does.
            if (TextUtils.isEmpty(localUrl)) {
                File[] candidates = VideoFileScanner.candidateFiles(targetDir, torrentInfo, pick);
                for (File candidate : candidates) {
                    localUrl = XLTaskHelper.get().getLocalUrl(candidate);
                    if (!TextUtils.isEmpty(localUrl)) {
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(localUrl)) {
                LiveOpLogger.logError("torrent", "迅雷未返回本地播放地址 " + videoFile.getAbsolutePath());
                controller.showError("磁力缓冲失败（迅雷引擎未就绪）");
                return;
            }
            LiveOpLogger.logInfo("torrent", "迅雷播放地址 " + localUrl);
            pick.getFileName();
            LivePlayActivity activity = ((LiveWindowController) controller.playTarget).activity;
            // torrentPlayUrl is set before the UI task is posted, so it is already assigned when
            // LivePlayTask runs.
            activity.torrentPlayUrl = localUrl;
            activity.runOnUiThread(new LivePlayTask(9, activity, localUrl));
        } catch (Throwable th) {
            // Any Throwable, including engine errors and failed casts, becomes a user-facing
            // message whose text may be "null".
            LiveOpLogger.logErrorWithCause("torrent", "迅雷磁力异常 " + th.getClass().getName() + ": " + th.getMessage(), th);
            controller.showError("磁力播放失败：" + th.getMessage());
        } finally {
            // 元数据任务没有转成下载任务时，停止它并释放引擎
            if (metaTask != null && scanner.taskId == null) {
                try {
                    XLTaskHelper.get().stopTask(metaTask);
                } catch (Throwable ignored) {
                }
                try {
                    // The engine is released only in this branch; once a download task is recorded
                    // in scanner.taskId, nothing here stops it.
                    XLTaskHelper.get().release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Linear search that returns the first entry whose file index matches; it returns null for a
     * null torrentInfo, a null array or no match.
     */
    private static TorrentFileInfo findSubFileInfo(TorrentInfo torrentInfo, int fileIndex) {
        if (torrentInfo != null) {
            TorrentFileInfo[] subFiles = torrentInfo.mSubFileInfo;
            if (subFiles != null) {
                for (TorrentFileInfo info : subFiles) {
                    if (info.getFileIndex() == fileIndex) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * General constructor; note that taskType is the last argument, although it is the field that
     * run switches on.
     */
    public TorrentResolveTask(Object owner, Object data, Object payload, Object callback, int requestId, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.data = data;
        this.payload = payload;
        this.callback = callback;
        this.requestId = requestId;
    }
}
