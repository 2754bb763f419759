/*
 * One Runnable for several small jobs of the app, chosen by a kind code, with one target object
 * whose type depends on that code. Kind 15 reports a finished DLNA action to its step callback on
 * the main thread; 17 is the accept loop of a TorrentFileStreamer, handing each connection to a
 * DispatchTask of kind 2 on the streamer's pool until the streamer stops or its socket closes; 18
 * stops a torrent session and 19 stops a Xunlei task and releases the engine, both off the caller's
 * thread; 27 fetches and caches the list of a live address, which the current LivePlayActivity
 * then loads.
 */
package androidx.lifecycle;

import app.dlna.ActionCallback;
import app.dlna.DispatchTask;
import app.engine.TorrentSession;
import app.runtime.EpgUtils;
import app.torrent.TorrentFileStreamer;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.GetTaskId;

import java.io.IOException;
import java.net.Socket;

public final class KindTask implements Runnable {
    public final Object target;
    public final int kind;

    public KindTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                ((ActionCallback) this.target).onSuccess();
                return;
            case 17: {
                TorrentFileStreamer streamer = (TorrentFileStreamer) this.target;
                while (!streamer.stopped) {
                    Socket socket;
                    try {
                        socket = streamer.serverSocket.accept();
                    } catch (IOException e) {
                        return;
                    }
                    streamer.executor.execute(new DispatchTask(streamer, socket, 2));
                }
                return;
            }
            case 18:
                try {
                    ((TorrentSession) this.target).stop();
                } catch (Throwable ignored) {
                }
                return;
            case 19:
                try {
                    if (this.target != null) {
                        XLTaskHelper.get().stopTask((GetTaskId) this.target);
                    }
                    XLTaskHelper.get().release();
                } catch (Throwable ignored) {
                }
                return;
            case 27: {
                // A fetched list loads on the live screen as the start's loading pass would.
                LivePlayActivity activity = LivePlayActivity.getInstance();
                if (EpgUtils.downloadEpgToCache((AddressItem) this.target, activity, false)) {
                    activity.runOnUiThread(() -> activity.changeAddress((AddressItem) this.target));
                }
                return;
            }
        }
    }
}
