/*
 * Installs an engine package from a file and posts the result back through the owning
 * TorrentEngineDialog's handler, so only the outcome reaches the handler's thread. Mode 0 installs the
 * package with installXunleiFromPackage, applies the JNI path, and probes the engine with
 * XLTaskHelper.testInit. It then posts a MetricsSessionTask. Any other mode installs with
 * installEngineFromPackage, checks the install, loads the engine, and posts a UiTask.
 */
package app.live.ui;

import android.content.Context;

import com.xunlei.downloadlib.XLTaskHelper;

import app.log.LiveOpLogger;
import app.torrent.TorrentEngineLoader;

import java.io.File;

public final class EngineLoadTask implements Runnable {
    /**
     * Chooses the branch in run: 0 selects the XLTaskHelper package path, and any other value
     * selects the generic engine path.
     */
    public final int mode;
    public final TorrentEngineDialog owner;
    public final Context context;
    public final File file;

    public EngineLoadTask(TorrentEngineDialog engineDialog, Context context, File file, int i) {
        this.mode = i;
        this.owner = engineDialog;
        this.context = context;
        this.file = file;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String versionOrError;
        switch (this.mode) {
            case 0:
                TorrentEngineDialog engineDialog = this.owner;
                final Context context = this.context;
                // A null return means the install succeeded. Any other value is an error message,
                // which is reused as versionOrError.
                String installError = TorrentEngineLoader.installXunleiFromPackage(context, this.file);
                boolean ok = false;
                if (installError == null) {
                    // Runs only after a successful install, and always before testInit probes the
                    // engine.
                    TorrentEngineLoader.applyXunleiJniPath(context);
                    try {
                        String xlVer = XLTaskHelper.get().testInit();
                        versionOrError = "version=" + xlVer;
                        ok = true;
                        LiveOpLogger.logInfo("torrent", "迅雷引擎安装并加载成功 " + versionOrError);
                    } catch (Throwable loadThrowable) {
                        versionOrError =
                                loadThrowable.getClass().getName()
                                        + ": "
                                        + loadThrowable.getMessage();
                        LiveOpLogger.logErrorWithCause(
                                "torrent", "迅雷引擎加载异常 " + versionOrError, loadThrowable);
                    }
                } else {
                    versionOrError = installError;
                }
                // installError is passed separately so the receiver can tell an install failure
                // (non-null) from a load failure (null, with ok false).
                engineDialog.handler.post(new MetricsSessionTask(engineDialog, installError, versionOrError, ok));
                return;
            default:
                TorrentEngineDialog engineDialog2 = this.owner;
                Context context2 = this.context;
                String error = TorrentEngineLoader.installEngineFromPackage(context2, this.file);
                // The checks short-circuit: isEngineInstalled and loadEngine run only when the
                // install returned null. ok2 is true only when all three succeed.
                boolean ok2 =
                        error == null
                                && TorrentEngineLoader.isEngineInstalled(context2)
                                && TorrentEngineLoader.loadEngine(context2);
                engineDialog2.handler.post(new UiTask(engineDialog2, error, ok2));
                return;
        }
    }
}
