/*
 * Picks a torrent's video files by extension, lists the places on disk where one of its files may
 * have been saved, and cancels the background worker and download task held by a shared singleton.
 */
package app.torrent;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.KindTask;

import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import app.compare.AddressComparator;
import app.event.LiveOpControllerHolder;
import app.runtime.TorrentResolveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Finds the video files of a torrent and stops the running download task.
 */
public final class VideoFileScanner {

    /** Video file extensions (lowercase). */
    public static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".mkv", ".avi", ".mov", ".flv", ".webm",
            ".wmv", ".rmvb", ".ts", ".m2ts", ".mpg", ".mpeg",
            ".m4v", ".3gp", ".rm",
    };

    /** Singleton instance. */
    public static final VideoFileScanner instance = new VideoFileScanner();

    // 工作线程、任务与同步锁
    public volatile boolean cancelled;
    /**
     * isNotCurrent reports true for any epoch other than this value.
     */
    public volatile int currentIndex;
    /**
     * Guards worker and taskId so that stop() can take and clear both together.
     */
    public final Object lock = new Object();
    public GetTaskId taskId;
    public Thread worker;

    public static File[] candidateFiles(final File root, final TorrentInfo ti, final TorrentFileInfo tfi) {
        final String name = tfi.getFileName();
        String sub = tfi.mSubPath == null ? "" : tfi.mSubPath.trim();

        // Both start as root/name. With no sub path only root/name is returned. Otherwise the
        // order is root/sub/name then root/name, and with a base folder root/base/sub/name comes
        // first.
        File nested = new File(root, name);
        File flat = new File(root, name);

        if (sub.isEmpty()) return new File[]{nested};

        nested = new File(new File(root, sub), name);

        if (TextUtils.isEmpty(ti.mMultiFileBaseFolder)) {
            return new File[]{nested, flat};
        }

        File fromBase = new File(new File(new File(root, ti.mMultiFileBaseFolder), sub), name);
        return new File[]{fromBase, nested, flat};
    }

    /**
     * Collects the video files of the torrent, sorted with {@link AddressComparator}.
     */
    public static ArrayList<FileEntry> collectVideoFiles(final TorrentInfo ti) {
        final ArrayList<FileEntry> entries = new ArrayList<>();

        // A null torrent or a null file list gives an empty list rather than an exception.
        if (ti == null || ti.mSubFileInfo == null) return entries;

        for (final TorrentFileInfo tfi : ti.mSubFileInfo) {
            final String name = tfi.getFileName();
            if (TextUtils.isEmpty(name)) continue;

            final String ext = name.toLowerCase(Locale.US);
            boolean isVideo = false;
            String[] arr = VIDEO_EXTENSIONS;
            // The bound 15 equals the length of VIDEO_EXTENSIONS, so adding an extension requires
            // changing this number too.
            for (int i = 0; i < 15; i++) {
                if (ext.endsWith(arr[i])) { isVideo = true; break; }
            }
            if (!isVideo) continue;

            entries.add(new FileEntry(tfi.getFileIndex(), tfi.getFileName(), tfi.getFileSize()));
        }

        Collections.sort(entries, new AddressComparator(22));
        return entries;
    }

    /** Resolves a magnet through the Xunlei engine on a new worker, after stopping the last one. */
    public void start(final Context context, final String magnet, final LiveOpControllerHolder cb) {
        stop();
        cancelled = false;
        Thread thread;
        synchronized (lock) {
            thread = new Thread(new TorrentResolveTask(this, context, magnet, cb, ++currentIndex, 3), "ku9-xunlei");
            thread.setDaemon(true);
            worker = thread;
        }
        thread.start();
    }

    public boolean isNotCurrent(final int epoch) {
        return epoch != currentIndex;
    }

    /**
     * Cancels the current work: interrupts the worker thread and passes the task id to a background stop thread.
     */
    public void stop() {
        // Set before the handoff and never reset here.
        cancelled = true;
        Thread prevWorker;
        GetTaskId prevTaskId;

        // Taking and clearing both fields under the lock hands each worker and task id to exactly
        // one stop() call.
        synchronized (lock) {
            prevWorker = worker;
            worker = null;
            prevTaskId = taskId;
            taskId = null;
        }

        if (prevWorker != null) prevWorker.interrupt();

        // The stop runs on its own daemon thread, so stop() returns without waiting; this thread
        // is started even when prevTaskId is null.
        Thread stopper = new Thread(new KindTask(prevTaskId, 19), "ku9-xunlei-stop");
        stopper.setDaemon(true);
        stopper.start();
    }
}
