/*
 * The background half of TorrentEngineDialog's check and download-cache buttons, run through BackgroundExecutors.execute.
 * Mode 1 loads the libtorrent engine and checks the Xunlei libraries, then reports both through a
 * TorrentCheckTask. Mode 0 deletes the magnet download data and reports the freed size through
 * DelayedTask2 kind 1. Both results go back to the dialog's main-thread handler, which clears
 * installing.
 */
package app.live.ui;

import android.content.Context;

import java.io.File;

import app.torrent.TorrentEngineLoader;
import app.torrent.TorrentManager;
import app.util.FileUtils;

public final class TorrentEngineTask implements Runnable {
    public final TorrentEngineDialog dialog;
    public final Context context;
    public final int mode;

    public TorrentEngineTask(TorrentEngineDialog dialog, Context context, int mode) {
        this.dialog = dialog;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            boolean jtOk = TorrentEngineLoader.loadEngine(context);
            boolean jrOk = TorrentEngineLoader.isXunleiInstalled(context);
            dialog.handler.post(new TorrentCheckTask(dialog, jtOk, jrOk));
        } else {
            File dir = TorrentManager.getDataDir(context);
            long freed = sizeOf(dir);
            FileUtils.deleteRecursive(dir);
            dialog.handler.post(new DelayedTask2(1, freed, dialog));
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }
}
