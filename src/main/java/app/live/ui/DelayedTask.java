/*
 * Runnable with three jobs picked by type, each reading obj, value and flag in its own way. Type 0
 * reports a saved port for PhpSettingsDialog. Type 1 is a timeout for a SimpleWebView navigation.
 * Any other type reports a renderer state change to the player's analytics.
 */
package app.live.ui;

import analytics.RendererStateEvent;

import android.util.Log;

import app.analytics.EventCollector;
import app.analytics.EventInfo;
import app.log.LiveOpLogger;

import app.player.PlaybackSession;

import app.runtime.PhpRuntimeUtils;
import app.runtime.SimpleWebView;
import app.runtime.ToastUtils;

public final class DelayedTask
implements Runnable {

    public final int type;
    public final Object obj;
    public final boolean flag;
    public final int value;

    public void run() {
        switch (type) {
            default: {
                androidx.media3.exoplayer.K_2 player = (androidx.media3.exoplayer.K_2)obj;
                // value is the renderer index into player.a, and that renderer's track type goes
                // into the event sent with code 1033.
                int trackType = player.a[value].e();
                EventCollector analytics = player.x;
                EventInfo eventInfo = analytics.readingEventTime();
                analytics.send(eventInfo, 1033, new RendererStateEvent(eventInfo, value, trackType, flag));
                break;
            }
            case 1: {
                SimpleWebView simpleWebView = (SimpleWebView)obj;
                // 仅处理当前导航仍在等待出画的情况
                if (simpleWebView.released || value != simpleWebView.navigationId || !simpleWebView.waitingForSize || simpleWebView.loadingHidden) break;
                boolean fullscreen = flag;
                String message = fullscreen ? "fullscreen wait timeout -> error" : "reveal hard fallback -> error";
                Log.e("SimpleWebView", message);
                LiveOpLogger.logError("web", (fullscreen ? "\u7b49\u5f85\u5168\u5c4f\u51fa\u753b\u8d85\u65f6" : "\u7b49\u5f85\u51fa\u753b\u8d85\u65f6") + "\uff08" + simpleWebView.getLoadElapsedMs() + "ms\uff09");
                // Setting loadingHidden before the rest makes any later firing for the same
                // navigation stop at the guard above.
                simpleWebView.loadingHidden = true;
                simpleWebView.cancelPendingTasks();
                simpleWebView.showContent();
                PlaybackSession playbackSession = simpleWebView.player;
                // The error callback is skipped when no playback session is attached.
                if (playbackSession == null) break;
                playbackSession.onError();
                break;
            }
            case 0: {
                ((PhpSettingsDialog)obj).refreshState();
                // flag tells whether HTTP was restarted: true shows the local URL, false shows the
                // port held in value.
                if (flag) {
                    ToastUtils.show(0, "\u7aef\u53e3\u5df2\u4fdd\u5b58\u5e76\u91cd\u542f HTTP\n" + PhpRuntimeUtils.getLocalUrl());
                    break;
                }
                ToastUtils.show(0, "\u7aef\u53e3\u5df2\u4fdd\u5b58\uff1a" + value);
            }

        }
    }

    public DelayedTask(PhpSettingsDialog phpSettingsDialog, boolean restarted, int port) {
        type = 0;
        obj = phpSettingsDialog;
        flag = restarted;
        value = port;
    }

    public DelayedTask(Object object, int value, boolean flag, int type) {
        this.type = type;
        obj = object;
        this.value = value;
        this.flag = flag;
    }
}
