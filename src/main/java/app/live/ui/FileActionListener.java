/*
 * Handles the two buttons of a local model install panel. Mode 0 opens a file picker whose result
 * returns under request code 1021; the other mode starts installing from the typed path on
 * ModelDownloadDialog's shared executor. The screen's installedLocally and extracting flags, its
 * statusText and refreshStatus form the state this listener shares with the screen and ModelTask.
 */
package app.live.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.asr.AsrModelManager;
import app.runtime.ToastUtils;

public final class FileActionListener implements View.OnClickListener {
    /** 0: open the file picker; otherwise install from the entered path. */
    public final int mode;
    public final ModelDownloadDialog owner;

    public FileActionListener(ModelDownloadDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ModelDownloadDialog playbackScreen = owner;
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    playbackScreen.activity.launchForResult(1021, intent);
                    return;
                } catch (Exception e) {
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                    return;
                }
            }
            default: {
                ModelDownloadDialog playbackScreen = owner;
                // Rejects the click while a local install is running or the model manager reports
                // one, so a second install is not started on top.
                if (playbackScreen.installedLocally.get() || AsrModelManager.installing) {
                    ToastUtils.show(2, "正在安装");
                    return;
                }
                String path = "";
                EditText pathInput = playbackScreen.searchInput;
                if (pathInput != null && pathInput.getText() != null) {
                    path = ConcatUtils.readEditText(playbackScreen.searchInput);
                }
                // An empty path only shows a hint toast, and nothing is started.
                if (path.isEmpty()) {
                    ToastUtils.show(2, "请填写压缩包或已解压目录的路径");
                } else {
                    // The flag is set before the task is queued, so a second click in between is
                    // rejected. Status text and extracting are set and shown before the background
                    // work begins.
                    playbackScreen.installedLocally.set(true);
                    playbackScreen.statusText = "本地安装";
                    playbackScreen.extracting.set(true);
                    playbackScreen.refreshStatus();
                    ModelDownloadDialog.executor.execute(new ModelTask(playbackScreen, path, 0));
                }
                return;
            }
        }
    }
}
