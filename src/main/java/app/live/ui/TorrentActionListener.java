/*
 * Click handler for a torrent file row in CacheFilesDialog, with three actions chosen by the
 * action code: 0 dismisses the dialog and plays the file, 1 copies its address to the clipboard,
 * and any other code adds it to a push list. Each action builds the same target by appending the
 * file's fileIndex to the activity's current magnetUrl through IndexUrls.appendIndex. The activity
 * is reached by casting the dialog listener's activity to LivePlayActivity. When the dialog has no
 * listener, actions 1 and 2 do nothing, and action 0 only closes the dialog.
 */
package app.live.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.callback.ChannelSelectListener;
import app.log.DebugState;
import app.log.LiveOpLogger;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import app.torrent.FileEntry;
import app.torrent.IndexUrls;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.json.JSONObject;

public final class TorrentActionListener implements View.OnClickListener {
    public final int action;
    public final CacheFilesDialog torrentDialog;
    public final FileEntry torrentFile;

    public TorrentActionListener(
            CacheFilesDialog dialog,
            FileEntry file,
            int action
    ) {
        this.action = action;
        this.torrentDialog = dialog;
        this.torrentFile = file;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The dialog is dismissed before the listener check, so it closes even when nothing
            // can be played.
            case 0: {
                CacheFilesDialog dialog = torrentDialog;
                FileEntry file = torrentFile;
                dialog.dismiss();
                ChannelSelectListener listener = dialog.listener;
                if (listener != null) {
                    String base = ((LivePlayActivity) listener.activity).magnetUrl;
                    // The target always derives from magnetUrl at click time, so it reflects
                    // whatever magnet the activity currently holds rather than a value captured
                    // when the row was built.
                    String target = IndexUrls.appendIndex(file.fileIndex, base);
                    LiveOpLogger.logInfo("torrent", "磁力选择播放 #" + file.fileIndex + " " + file.fileName);
                    ((LivePlayActivity) listener.activity).playMagnet(target);
                }
                break;
            }
            case 1: {
                CacheFilesDialog dialog = torrentDialog;
                FileEntry file = torrentFile;
                ChannelSelectListener listener = dialog.listener;
                if (listener != null) {
                    String base = ((LivePlayActivity) listener.activity).magnetUrl;
                    String target = IndexUrls.appendIndex(file.fileIndex, base);
                    // The clip is labelled "magnet"; the confirmation toast is shown once a
                    // listener exists.
                    ClipboardManager clipboard = (ClipboardManager) ((LivePlayActivity) listener.activity).getSystemService("clipboard");
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("magnet", target));
                    }
                    ToastUtils.show(2, "已复制播放地址");
                }
                break;
            }
            default: {
                CacheFilesDialog dialog = torrentDialog;
                FileEntry file = torrentFile;
                ChannelSelectListener listener = dialog.listener;
                if (listener != null) {
                    String base = ((LivePlayActivity) listener.activity).magnetUrl;
                    String target = IndexUrls.appendIndex(file.fileIndex, base);
                    // The push target comes from AppConfig on every click; a result without an
                    // "ok" field counts as a failure.
                    JSONObject result = DebugState.addToPushList(file.fileName, target, AppConfig.getInstance().getPushTarget());
                    ToastUtils.show(2, result.optBoolean("ok", false) ? "已加入推送列表" : "加入推送列表失败");
                }
                break;
            }
        }
    }
}
